/*
 * Binds the total_item_value layout, a LinearLayout root holding a TextView for a total's value
 * and a FrameLayout named verLine. The inflate overloads inflate the layout, optionally add it to
 * a parent, and pass the root to bind. bind looks up totalValue and then verLine, and builds the
 * binding only when both are present; otherwise it throws a NullPointerException naming the
 * missing id.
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

public final class TotalItemValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView totalValue;

  @NonNull
  public final FrameLayout verLine;

  private TotalItemValueBinding(@NonNull LinearLayout rootView, @NonNull TextView totalValue,
      @NonNull FrameLayout verLine) {
    this.rootView = rootView;
    this.totalValue = totalValue;
    this.verLine = verLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalItemValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TotalItemValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind always receives the layout's own root and not parent.
    View root = inflater.inflate(R.layout.total_item_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalItemValueBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // totalValue is looked up first; if it is absent, verLine is never searched and the error
      // names totalValue.
      id = R.id.totalValue;
      TextView totalValue = ViewBindings.findChildViewById(rootView, id);
      if (totalValue == null) {
        break missingId;
      }

      id = R.id.verLine;
      // A miss here leaves id set to verLine, which is the name the exception then reports.
      FrameLayout verLine = ViewBindings.findChildViewById(rootView, id);
      if (verLine == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; both children have been found by this point.
      return new TotalItemValueBinding((LinearLayout) rootView, totalValue, verLine);
    }
    // The name comes from the resources of rootView, so it is the id that failed in the lookup
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
