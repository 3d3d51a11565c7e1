/*
 * Binds the premium_plate layout, whose whole tree is a single TextView. That same view serves
 * both as the root and as the accountPremPlate field.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvotra.developer.abdulaev.tables.R;

public final class PremiumPlateBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView accountPremPlate;

  private PremiumPlateBinding(@NonNull TextView rootView, @NonNull TextView accountPremPlate) {
    this.rootView = rootView;
    this.accountPremPlate = accountPremPlate;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumPlateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumPlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.premium_plate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumPlateBinding bind(@NonNull View rootView) {
    // There are no child lookups to fail, so a null root is the only missing-view case and is
    // reported by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is itself the plate text view; it is cast to TextView and throws
    // ClassCastException if the layout root is any other type.
    TextView accountPremPlate = (TextView) rootView;

    // Both fields end up pointing to the same object, so changes through accountPremPlate also
    // change getRoot().
    return new PremiumPlateBinding((TextView) rootView, accountPremPlate);
  }
}
