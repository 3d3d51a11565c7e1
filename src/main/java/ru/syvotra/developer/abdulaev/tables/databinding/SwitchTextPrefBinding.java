/*
 * Wraps the root view of the switch_text_pref layout and exposes no child views, so the binding
 * only holds that root and returns it. Callers either use an inflate overload, which inflates the
 * layout and then calls bind, or pass an already inflated view straight to bind.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvotra.developer.abdulaev.tables.R;

public final class SwitchTextPrefBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SwitchTextPrefBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchTextPrefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchTextPrefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means parent only supplies layout parameters here; the
    // view is added to parent in a separate step, and only when asked.
    View root = inflater.inflate(R.layout.switch_text_pref, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchTextPrefBinding bind(@NonNull View rootView) {
    // Explicit check, so a null root fails with a named NullPointerException before the cast can
    // run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new SwitchTextPrefBinding((LinearLayout) rootView);
  }
}
