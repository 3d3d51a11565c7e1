/*
 * Wraps the total_select_textview layout, whose root is a single TextView with no children to look
 * up. inflate inflates the layout, optionally adds it to a parent, and passes it to bind, which
 * only checks for null and casts the root.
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

public final class TotalSelectTextviewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TotalSelectTextviewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalSelectTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TotalSelectTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent only for its layout parameters; whether it is added to
    // parent is decided by attachToParent.
    View root = inflater.inflate(R.layout.total_select_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalSelectTextviewBinding bind(@NonNull View rootView) {
    // Null is rejected with a named NullPointerException before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TextView, or the cast throws ClassCastException.
    return new TotalSelectTextviewBinding((TextView) rootView);
  }
}
