/*
 * Gives typed access to the formula_layout layout, rooted at a LinearLayout: text views named zero
 * through nine, a backspace button, a formula text view, a faq image, a totals title and two
 * linear containers. Both inflate overloads end in bind, which resolves the sixteen children by ID
 * in alphabetical order and throws on the first one absent, so every field of a returned instance
 * is set.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class FormulaLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backspace;

  @NonNull
  public final LinearLayout columnContainerInFormula;

  @NonNull
  public final TextView eight;

  @NonNull
  public final ImageView faq;

  @NonNull
  public final TextView five;

  @NonNull
  public final TextView formulaTextView;

  @NonNull
  public final TextView four;

  @NonNull
  public final TextView nine;

  @NonNull
  public final TextView one;

  @NonNull
  public final TextView seven;

  @NonNull
  public final TextView six;

  @NonNull
  public final TextView three;

  @NonNull
  public final TextView totalContainerTitle;

  @NonNull
  public final LinearLayout totalsContainerInFormula;

  @NonNull
  public final TextView two;

  @NonNull
  public final TextView zero;

  /**
   * Digit fields follow the IDs' alphabetical order, not numeric order, here and in bind; keep
   * argument positions matched when adding one, since most are TextView and a swap would still
   * compile.
   */
  private FormulaLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backspace,
      @NonNull LinearLayout columnContainerInFormula, @NonNull TextView eight, @NonNull ImageView faq,
      @NonNull TextView five, @NonNull TextView formulaTextView, @NonNull TextView four,
      @NonNull TextView nine, @NonNull TextView one, @NonNull TextView seven, @NonNull TextView six,
      @NonNull TextView three, @NonNull TextView totalContainerTitle,
      @NonNull LinearLayout totalsContainerInFormula, @NonNull TextView two,
      @NonNull TextView zero) {
    this.rootView = rootView;
    this.backspace = backspace;
    this.columnContainerInFormula = columnContainerInFormula;
    this.eight = eight;
    this.faq = faq;
    this.five = five;
    this.formulaTextView = formulaTextView;
    this.four = four;
    this.nine = nine;
    this.one = one;
    this.seven = seven;
    this.six = six;
    this.three = three;
    this.totalContainerTitle = totalContainerTitle;
    this.totalsContainerInFormula = totalsContainerInFormula;
    this.two = two;
    this.zero = zero;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormulaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormulaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not parent, is returned because attach is false here; addView then attaches
    // it only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.formula_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormulaLayoutBinding bind(@NonNull View rootView) {
    // Updated before each of the sixteen lookups, so a break leaves the first missing ID; with
    // zero absent and all others present, id ends as R.id.zero.
    int id;
    missingId: {
      id = R.id.backspace;
      ImageButton backspace = ViewBindings.findChildViewById(rootView, id);
      if (backspace == null) {
        break missingId;
      }

      id = R.id.columnContainerInFormula;
      LinearLayout columnContainerInFormula = ViewBindings.findChildViewById(rootView, id);
      if (columnContainerInFormula == null) {
        break missingId;
      }

      id = R.id.eight;
      TextView eight = ViewBindings.findChildViewById(rootView, id);
      if (eight == null) {
        break missingId;
      }

      id = R.id.faq;
      // faq is an ImageView, unlike the digit and text entries; a view of another class under this
      // ID makes the assignment throw ClassCastException.
      ImageView faq = ViewBindings.findChildViewById(rootView, id);
      if (faq == null) {
        break missingId;
      }

      id = R.id.five;
      TextView five = ViewBindings.findChildViewById(rootView, id);
      if (five == null) {
        break missingId;
      }

      id = R.id.formulaTextView;
      TextView formulaTextView = ViewBindings.findChildViewById(rootView, id);
      if (formulaTextView == null) {
        break missingId;
      }

      id = R.id.four;
      TextView four = ViewBindings.findChildViewById(rootView, id);
      if (four == null) {
        break missingId;
      }

      id = R.id.nine;
      TextView nine = ViewBindings.findChildViewById(rootView, id);
      if (nine == null) {
        break missingId;
      }

      id = R.id.one;
      TextView one = ViewBindings.findChildViewById(rootView, id);
      if (one == null) {
        break missingId;
      }

      id = R.id.seven;
      TextView seven = ViewBindings.findChildViewById(rootView, id);
      if (seven == null) {
        break missingId;
      }

      id = R.id.six;
      TextView six = ViewBindings.findChildViewById(rootView, id);
      if (six == null) {
        break missingId;
      }

      id = R.id.three;
      TextView three = ViewBindings.findChildViewById(rootView, id);
      if (three == null) {
        break missingId;
      }

      id = R.id.totalContainerTitle;
      TextView totalContainerTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalContainerTitle == null) {
        break missingId;
      }

      id = R.id.totalsContainerInFormula;
      // The two LinearLayout containers are looked up by ID, unlike the root, which is taken by a
      // cast below.
      LinearLayout totalsContainerInFormula = ViewBindings.findChildViewById(rootView, id);
      if (totalsContainerInFormula == null) {
        break missingId;
      }

      id = R.id.two;
      TextView two = ViewBindings.findChildViewById(rootView, id);
      if (two == null) {
        break missingId;
      }

      id = R.id.zero;
      TextView zero = ViewBindings.findChildViewById(rootView, id);
      if (zero == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, and the argument
      // order must match the constructor's parameters.
      return new FormulaLayoutBinding((LinearLayout) rootView, backspace, columnContainerInFormula,
          eight, faq, five, formulaTextView, four, nine, one, seven, six, three, totalContainerTitle,
          totalsContainerInFormula, two, zero);
    }
    // Reached only by a break; getResourceName converts the numeric ID to its readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // This unchecked NullPointerException reports the absent view and propagates through inflate
    // to its caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
