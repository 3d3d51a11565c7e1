/*
 * Binds create_card_activity, a LinearLayout screen with a Toolbar, an add-sample image, a
 * drag-and-drop RecyclerView and an included medium banner. bind looks up each child by ID. The
 * banner's view goes to BannerMediumAdsBinding.bind, which checks its own required children, so a
 * fault inside the banner can fail binding here. The root is also exposed as container. Any
 * missing ID throws with its name; otherwise the holder stores every reference once.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView;

import ru.syvotra.developer.abdulaev.tables.R;

public final class CreateCardActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addNewSample;

  /**
   * A nested holder, not a view. Its getRoot is the included FrameLayout, and its own fields give
   * the banner's container and shimmer.
   */
  @NonNull
  public final BannerMediumAdsBinding bannerAds;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final DragDropSwipeRecyclerView recycler;

  @NonNull
  public final Toolbar toolbar;

  private CreateCardActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addNewSample, @NonNull BannerMediumAdsBinding bannerAds,
      @NonNull LinearLayout container, @NonNull DragDropSwipeRecyclerView recycler,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addNewSample = addNewSample;
    this.bannerAds = bannerAds;
    this.container = container;
    this.recycler = recycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateCardActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateCardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.create_card_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does all lookups, so inflating a layout that lacks a required view throws from here,
    // after the view may already have been added to the parent.
    return bind(root);
  }

  @NonNull
  public static CreateCardActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.addNewSample;
      ImageView addNewSample = ViewBindings.findChildViewById(rootView, id);
      if (addNewSample == null) {
        break missingId;
      }

      id = R.id.bannerAds;
      // The included banner is found as a plain View. The next line passes it to
      // BannerMediumAdsBinding.bind, which needs it to be a FrameLayout containing bannerContainer
      // and placeShimmer.
      View bannerAds = ViewBindings.findChildViewById(rootView, id);
      if (bannerAds == null) {
        break missingId;
      }
      BannerMediumAdsBinding binding_bannerAds = BannerMediumAdsBinding.bind(bannerAds);

      // container is the root itself, not a looked-up child, so container and getRoot return the
      // same LinearLayout. This cast runs before recycler and toolbar are checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.recycler;
      // The variable's type fixes the list class to DragDropSwipeRecyclerView. A plain
      // RecyclerView with this ID would throw ClassCastException rather than be reported missing.
      DragDropSwipeRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CreateCardActivityBinding((LinearLayout) rootView, addNewSample, binding_bannerAds,
          container, recycler, toolbar);
    }
    // id names the failed lookup from this method only. Missing views inside the banner are
    // reported by BannerMediumAdsBinding.bind under their own IDs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
