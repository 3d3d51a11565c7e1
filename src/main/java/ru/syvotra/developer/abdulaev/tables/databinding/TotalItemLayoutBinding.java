/*
 * Binds the total_item_layout, a LinearLayout root holding two LinearLayout containers, one for a
 * total's title and one for its value. The inflate overloads inflate the layout, optionally add it
 * to a parent, and then call bind. bind requires both containers: it returns a binding holding
 * them, or throws a NullPointerException naming the first one it could not find.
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

public final class TotalItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout totalTitleContainer;

  @NonNull
  public final LinearLayout totalValueContainer;

  private TotalItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout totalTitleContainer, @NonNull LinearLayout totalValueContainer) {
    this.rootView = rootView;
    this.totalTitleContainer = totalTitleContainer;
    this.totalValueContainer = totalValueContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TotalItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as this layout's root; it is added to
    // parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.total_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalItemLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so if both containers are missing the error names totalTitleContainer.
      id = R.id.totalTitleContainer;
      LinearLayout totalTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalTitleContainer == null) {
        break missingId;
      }

      // id is reassigned before this lookup so that a miss here makes the error name
      // totalValueContainer.
      id = R.id.totalValueContainer;
      LinearLayout totalValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalValueContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException after both lookups
      // have already succeeded.
      return new TotalItemLayoutBinding((LinearLayout) rootView, totalTitleContainer,
          totalValueContainer);
    }
    // Only a break reaches this line, so id is the resource id that was not found; getResourceName
    // gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
