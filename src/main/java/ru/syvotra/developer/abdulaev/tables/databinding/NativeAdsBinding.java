/*
 * Wraps the native_ads layout, whose FrameLayout root is the only view it exposes. inflate builds
 * the tree from the resource and passes it to bind, which checks the view for null and casts it.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvotra.developer.abdulaev.tables.R;

public final class NativeAdsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private NativeAdsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Added to the parent by hand, so the binding always wraps the layout root; passing true with
    // a null parent throws.
    View root = inflater.inflate(R.layout.native_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdsBinding bind(@NonNull View rootView) {
    // Gives a NullPointerException naming the argument even when a caller ignores the NonNull
    // annotation and passes null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NativeAdsBinding((FrameLayout) rootView);
  }
}
