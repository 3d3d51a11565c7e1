/*
 * Wraps the views of the list_item_change_layout resource: a LinearLayout root that holds a
 * LinearLayout container and a Toolbar. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up each child by id and constructs the binding only after both are found, so
 * every instance holds both children. If either id is absent under the root, bind throws a
 * NullPointerException that names that id's resource name.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class ListItemChangeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemListContainer;

  @NonNull
  public final Toolbar toolbar;

  private ListItemChangeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemListContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.itemListContainer = itemListContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChangeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChangeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand, so the returned binding wraps the layout
    // root rather than the parent. Passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.list_item_change_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChangeLayoutBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so when a break leaves the labelled block, the
    // message names the child that was missing.
    int id;
    missingId: {
      id = R.id.itemListContainer;
      LinearLayout itemListContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemListContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast expects the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ListItemChangeLayoutBinding((LinearLayout) rootView, itemListContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
