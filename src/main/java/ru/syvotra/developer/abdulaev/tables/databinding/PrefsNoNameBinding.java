/*
 * Binds the prefs_no_name layout: a LinearLayout root with the backColor text view and the
 * dividerOfBackColor frame layout. inflate creates the tree and hands its root to bind. bind
 * checks both children in turn and builds the binding only when both are present; otherwise it
 * throws for the first one missing.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class PrefsNoNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backColor;

  @NonNull
  public final FrameLayout dividerOfBackColor;

  private PrefsNoNameBinding(@NonNull LinearLayout rootView, @NonNull TextView backColor,
      @NonNull FrameLayout dividerOfBackColor) {
    this.rootView = rootView;
    this.backColor = backColor;
    this.dividerOfBackColor = dividerOfBackColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefsNoNameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefsNoNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the root it returns is this layout's own LinearLayout.
    View root = inflater.inflate(R.layout.prefs_no_name, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefsNoNameBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      // backColor is checked before dividerOfBackColor. With both missing, the message names
      // backColor.
      id = R.id.backColor;
      TextView backColor = ViewBindings.findChildViewById(rootView, id);
      if (backColor == null) {
        break missingId;
      }

      // The divider must really be a FrameLayout in the layout, or the typed lookup fails with
      // ClassCastException instead of returning null.
      id = R.id.dividerOfBackColor;
      FrameLayout dividerOfBackColor = ViewBindings.findChildViewById(rootView, id);
      if (dividerOfBackColor == null) {
        break missingId;
      }

      // Needs rootView to be a LinearLayout, or the cast throws ClassCastException.
      return new PrefsNoNameBinding((LinearLayout) rootView, backColor, dividerOfBackColor);
    }
    // id is the one whose lookup broke out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
