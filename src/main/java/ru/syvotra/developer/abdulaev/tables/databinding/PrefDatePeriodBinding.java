/*
 * Binds the pref_date_period layout, whose only tracked child is an included pref_date block under
 * the id datePref. bind finds that child and passes it to PrefDateBinding.bind, so the nested
 * switches and text view are reached through the datePref field. A failure in either layout raises
 * the same missing-view NullPointerException.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class PrefDatePeriodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrefDateBinding datePref;

  private PrefDatePeriodBinding(@NonNull LinearLayout rootView, @NonNull PrefDateBinding datePref) {
    this.rootView = rootView;
    this.datePref = datePref;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefDatePeriodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefDatePeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach off, so the returned root is the pref_date_period LinearLayout that
    // bind expects.
    View root = inflater.inflate(R.layout.pref_date_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefDatePeriodBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.datePref;
      // Kept as a plain View because it is only handed on to the nested bind, which checks and
      // casts its own children.
      View datePref = ViewBindings.findChildViewById(rootView, id);
      if (datePref == null) {
        break missingId;
      }
      // The nested bind needs datePref to be a LinearLayout holding dateTypeTextView, enableDay
      // and enableTime. If one is absent, its id is reported, not datePref.
      PrefDateBinding binding_datePref = PrefDateBinding.bind(datePref);

      return new PrefDatePeriodBinding((LinearLayout) rootView, binding_datePref);
    }
    // Only reached when datePref itself is absent, so the message always names datePref.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
