/*
 * Gives typed access to the formula_symbols layout: a LinearLayout root with eight TextViews for
 * add, divide, left and right brackets, multiply, percent, point and subtract. Both inflate
 * overloads end in bind, which looks up those eight children by ID in alphabetical order and
 * throws on the first absent one, so only a fully resolved instance is ever built.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class FormulaSymbolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final TextView divide;

  @NonNull
  public final TextView leftBracket;

  @NonNull
  public final TextView multiply;

  @NonNull
  public final TextView percent;

  @NonNull
  public final TextView point;

  @NonNull
  public final TextView rightBracket;

  @NonNull
  public final TextView subtract;

  /**
   * All eight parameters are TextView, so swapping two in a call still compiles; bind passes them
   * in the alphabetical order listed here.
   */
  private FormulaSymbolsBinding(@NonNull LinearLayout rootView, @NonNull TextView add,
      @NonNull TextView divide, @NonNull TextView leftBracket, @NonNull TextView multiply,
      @NonNull TextView percent, @NonNull TextView point, @NonNull TextView rightBracket,
      @NonNull TextView subtract) {
    this.rootView = rootView;
    this.add = add;
    this.divide = divide;
    this.leftBracket = leftBracket;
    this.multiply = multiply;
    this.percent = percent;
    this.point = point;
    this.rightBracket = rightBracket;
    this.subtract = subtract;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormulaSymbolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormulaSymbolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the returned view is the layout root; addView attaches it only when
    // requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.formula_symbols, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormulaSymbolsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the first missing view. If percent and
    // point are both absent, id stops at R.id.percent, since the block exits there before point is
    // tried.
    int id;
    missingId: {
      id = R.id.add;
      TextView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.divide;
      TextView divide = ViewBindings.findChildViewById(rootView, id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.leftBracket;
      TextView leftBracket = ViewBindings.findChildViewById(rootView, id);
      if (leftBracket == null) {
        break missingId;
      }

      id = R.id.multiply;
      TextView multiply = ViewBindings.findChildViewById(rootView, id);
      if (multiply == null) {
        break missingId;
      }

      id = R.id.percent;
      TextView percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.point;
      TextView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.rightBracket;
      TextView rightBracket = ViewBindings.findChildViewById(rootView, id);
      if (rightBracket == null) {
        break missingId;
      }

      id = R.id.subtract;
      TextView subtract = ViewBindings.findChildViewById(rootView, id);
      if (subtract == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a LinearLayout.
      return new FormulaSymbolsBinding((LinearLayout) rootView, add, divide, leftBracket, multiply,
          percent, point, rightBracket, subtract);
    }
    // Only reached by a break; the resource name makes the message readable instead of a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is not caught here and reaches whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
