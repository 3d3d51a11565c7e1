/*
 * Binds the pref_date layout: a LinearLayout root holding the dateTypeTextView text view and the
 * enableDay and enableTime switches. inflate builds the view tree from R.layout.pref_date and
 * hands its root to bind. bind fills the fields in one pass, and PrefDatePeriodBinding also calls
 * bind directly on a nested copy of this layout.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class PrefDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateTypeTextView;

  @NonNull
  public final SwitchCompat enableDay;

  @NonNull
  public final SwitchCompat enableTime;

  private PrefDateBinding(@NonNull LinearLayout rootView, @NonNull TextView dateTypeTextView,
      @NonNull SwitchCompat enableDay, @NonNull SwitchCompat enableTime) {
    this.rootView = rootView;
    this.dateTypeTextView = dateTypeTextView;
    this.enableDay = enableDay;
    this.enableTime = enableTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below, so that bind always gets the pref_date root itself and
    // not the parent.
    View root = inflater.inflate(R.layout.pref_date, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefDateBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      // Lookups run in the order dateTypeTextView, enableDay, enableTime. When several views are
      // missing, only the first one in this order is reported.
      id = R.id.dateTypeTextView;
      TextView dateTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTypeTextView == null) {
        break missingId;
      }

      id = R.id.enableDay;
      SwitchCompat enableDay = ViewBindings.findChildViewById(rootView, id);
      if (enableDay == null) {
        break missingId;
      }

      id = R.id.enableTime;
      SwitchCompat enableTime = ViewBindings.findChildViewById(rootView, id);
      if (enableTime == null) {
        break missingId;
      }

      // All three views are non-null at this point. The cast requires the root to be a
      // LinearLayout.
      return new PrefDateBinding((LinearLayout) rootView, dateTypeTextView, enableDay, enableTime);
    }
    // id still holds the id whose lookup returned null, because the break skips any later
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
