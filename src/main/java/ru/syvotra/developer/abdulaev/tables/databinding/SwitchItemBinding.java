/*
 * Wraps the switch_item layout, whose root is itself a SwitchCompat, so the binding holds only
 * that root and bind performs no child lookups.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import ru.syvotra.developer.abdulaev.tables.R;

public final class SwitchItemBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  private SwitchItemBinding(@NonNull SwitchCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.switch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchItemBinding bind(@NonNull View rootView) {
    // This is the only check bind makes; any non-null view passes it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a SwitchCompat throws ClassCastException here instead of being reported
    // as a missing view.
    return new SwitchItemBinding((SwitchCompat) rootView);
  }
}
