/*
 * Gives typed access to the edit_cell_image layout: a LinearLayout root holding two image buttons,
 * a RecyclerView, a toolbar and a horizontally scrolling tab container. Both inflate overloads
 * funnel into bind, which resolves the children by ID in a fixed order and throws on the first one
 * absent. The root doubles as imageViewerContainer, so that field and getRoot return the same
 * object.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class EditCellImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cameraPickButton;

  @NonNull
  public final ImageButton imagePickButton;

  /**
   * Same object as rootView; bind assigns it from the root rather than from a lookup.
   */
  @NonNull
  public final LinearLayout imageViewerContainer;

  @NonNull
  public final RecyclerView imagesRecycler;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final HorizontalScrollView tabContainerScrollView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, after every required child was found.
   */
  private EditCellImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton cameraPickButton, @NonNull ImageButton imagePickButton,
      @NonNull LinearLayout imageViewerContainer, @NonNull RecyclerView imagesRecycler,
      @NonNull LinearLayout tabContainer, @NonNull HorizontalScrollView tabContainerScrollView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cameraPickButton = cameraPickButton;
    this.imagePickButton = imagePickButton;
    this.imageViewerContainer = imageViewerContainer;
    this.imagesRecycler = imagesRecycler;
    this.tabContainer = tabContainer;
    this.tabContainerScrollView = tabContainerScrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCellImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditCellImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than parent; attaching is then
    // done by addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.edit_cell_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCellImageBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it is the first missing view, which
    // the exception message reports.
    int id;
    missingId: {
      id = R.id.cameraPickButton;
      ImageButton cameraPickButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraPickButton == null) {
        break missingId;
      }

      id = R.id.imagePickButton;
      ImageButton imagePickButton = ViewBindings.findChildViewById(rootView, id);
      if (imagePickButton == null) {
        break missingId;
      }

      // No lookup here: the root itself is this container, so it can never be the reported missing
      // view, and the cast fails with ClassCastException for a root that is not a LinearLayout.
      LinearLayout imageViewerContainer = (LinearLayout) rootView;

      id = R.id.imagesRecycler;
      RecyclerView imagesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (imagesRecycler == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tabContainerScrollView;
      HorizontalScrollView tabContainerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tabContainerScrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new EditCellImageBinding((LinearLayout) rootView, cameraPickButton, imagePickButton,
          imageViewerContainer, imagesRecycler, tabContainer, tabContainerScrollView, toolbar);
    }
    // getResourceName turns the numeric ID into its readable resource name, so the message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
