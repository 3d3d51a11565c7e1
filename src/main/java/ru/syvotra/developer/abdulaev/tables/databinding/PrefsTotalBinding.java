/*
 * Binds the prefs_total layout: a LinearLayout root with down and up image buttons for
 * digitsCount, the digitsSize and formulaTotal text views, and the groupNumberSwitch switch.
 * inflate creates the tree from R.layout.prefs_total and passes the root to bind. bind resolves
 * the five children in order and builds the binding only if all are found. Otherwise it throws
 * NullPointerException naming the first missing id.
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

public final class PrefsTotalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton digitsCountDown;

  @NonNull
  public final ImageButton digitsCountUp;

  @NonNull
  public final TextView digitsSize;

  @NonNull
  public final TextView formulaTotal;

  @NonNull
  public final SwitchCompat groupNumberSwitch;

  private PrefsTotalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton digitsCountDown, @NonNull ImageButton digitsCountUp,
      @NonNull TextView digitsSize, @NonNull TextView formulaTotal,
      @NonNull SwitchCompat groupNumberSwitch) {
    this.rootView = rootView;
    this.digitsCountDown = digitsCountDown;
    this.digitsCountUp = digitsCountUp;
    this.digitsSize = digitsSize;
    this.formulaTotal = formulaTotal;
    this.groupNumberSwitch = groupNumberSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefsTotalBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefsTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always off in this call, so the returned view is the prefs_total root; the
    // optional attach happens in the next step.
    View root = inflater.inflate(R.layout.prefs_total, parent, false);
    if (attachToParent) {
      // parent must not be null here; a true flag with a null parent throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefsTotalBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      // The lookup order sets which view is blamed. With digitsCountUp and groupNumberSwitch both
      // absent, id stops at R.id.digitsCountUp.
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

      id = R.id.formulaTotal;
      TextView formulaTotal = ViewBindings.findChildViewById(rootView, id);
      if (formulaTotal == null) {
        break missingId;
      }

      // The view must be a SwitchCompat; a plain platform Switch with this id would cause a
      // ClassCastException on assignment.
      id = R.id.groupNumberSwitch;
      SwitchCompat groupNumberSwitch = ViewBindings.findChildViewById(rootView, id);
      if (groupNumberSwitch == null) {
        break missingId;
      }

      // All five children are non-null here. The root must be a LinearLayout for the cast.
      return new PrefsTotalBinding((LinearLayout) rootView, digitsCountDown, digitsCountUp,
          digitsSize, formulaTotal, groupNumberSwitch);
    }
    // Only reached through a break, so id always names a view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
