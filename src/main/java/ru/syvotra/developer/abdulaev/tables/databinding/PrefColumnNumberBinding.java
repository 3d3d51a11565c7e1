/*
 * Binds the pref_column_number layout to typed fields: two switches, text views for background
 * color, digit size, formula and manual input, and a pair of buttons for the digit count. Both
 * inflate overloads finish in bind. bind walks eight ids in order and throws on the first missing
 * one, so a returned object has every field set.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class PrefColumnNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat allowChangingHeight;

  @NonNull
  public final TextView backColor;

  /**
   * digitsCountDown and digitsCountUp are only held here; this class does not wire their clicks to
   * digitsSize.
   */
  @NonNull
  public final ImageButton digitsCountDown;

  @NonNull
  public final ImageButton digitsCountUp;

  @NonNull
  public final TextView digitsSize;

  @NonNull
  public final TextView formula;

  @NonNull
  public final SwitchCompat groupNumberSwitch;

  @NonNull
  public final TextView manualInput;

  /**
   * The parameter order matches the field order, and bind passes the views in that same order.
   * Swapping two arguments of the same type, such as the two SwitchCompat values, would still
   * compile.
   */
  private PrefColumnNumberBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat allowChangingHeight, @NonNull TextView backColor,
      @NonNull ImageButton digitsCountDown, @NonNull ImageButton digitsCountUp,
      @NonNull TextView digitsSize, @NonNull TextView formula,
      @NonNull SwitchCompat groupNumberSwitch, @NonNull TextView manualInput) {
    this.rootView = rootView;
    this.allowChangingHeight = allowChangingHeight;
    this.backColor = backColor;
    this.digitsCountDown = digitsCountDown;
    this.digitsCountUp = digitsCountUp;
    this.digitsSize = digitsSize;
    this.formula = formula;
    this.groupNumberSwitch = groupNumberSwitch;
    this.manualInput = manualInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefColumnNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefColumnNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root, not the parent, is passed to bind, because inflate is told never to
    // attach.
    View root = inflater.inflate(R.layout.pref_column_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefColumnNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The eight lookups run in this order. A layout lacking both digitsSize and formula fails on
    // digitsSize, since the block is left at the first null.
    missingId: {
      id = R.id.allowChangingHeight;
      SwitchCompat allowChangingHeight = ViewBindings.findChildViewById(rootView, id);
      if (allowChangingHeight == null) {
        break missingId;
      }

      id = R.id.backColor;
      TextView backColor = ViewBindings.findChildViewById(rootView, id);
      if (backColor == null) {
        break missingId;
      }

      id = R.id.digitsCountDown;
      ImageButton digitsCountDown = ViewBindings.findChildViewById(rootView, id);
      if (digitsCountDown == null) {
        break missingId;
      }

      id = R.id.digitsCountUp;
      ImageButton digitsCountUp = ViewBindings.findChildViewById(rootView, id);
      if (digitsCountUp == null) {
        break missingId;
      }

      id = R.id.digitsSize;
      TextView digitsSize = ViewBindings.findChildViewById(rootView, id);
      if (digitsSize == null) {
        break missingId;
      }

      id = R.id.formula;
      TextView formula = ViewBindings.findChildViewById(rootView, id);
      if (formula == null) {
        break missingId;
      }

      id = R.id.groupNumberSwitch;
      SwitchCompat groupNumberSwitch = ViewBindings.findChildViewById(rootView, id);
      if (groupNumberSwitch == null) {
        break missingId;
      }

      id = R.id.manualInput;
      TextView manualInput = ViewBindings.findChildViewById(rootView, id);
      if (manualInput == null) {
        break missingId;
      }

      // Only reached with all eight views non-null; the root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new PrefColumnNumberBinding((LinearLayout) rootView, allowChangingHeight, backColor,
          digitsCountDown, digitsCountUp, digitsSize, formula, groupNumberSwitch, manualInput);
    }
    // getResourceName turns the stored int back into its qualified name, so the exception says
    // which view was missing rather than just giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
