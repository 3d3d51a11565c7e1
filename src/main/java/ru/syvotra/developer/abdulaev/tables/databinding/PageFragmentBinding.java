/*
 * Wraps the page_fragment layout: a LinearLayoutCompat root holding an included banner ad, an
 * empty-state TextView and a DragDropSwipeRecyclerView of cards. inflate builds the tree and
 * passes it to bind. bind looks the children up in a fixed order (bannerAd, emptyText,
 * recyclerCards) and constructs the binding only when all three exist. The banner view is wrapped
 * in turn by BannerMainAdsBinding.bind, so binding this page also binds the banner's own views.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView;

import ru.syvotra.developer.abdulaev.tables.R;

public final class PageFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final BannerMainAdsBinding bannerAd;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final DragDropSwipeRecyclerView recyclerCards;

  private PageFragmentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull BannerMainAdsBinding bannerAd, @NonNull TextView emptyText,
      @NonNull DragDropSwipeRecyclerView recyclerCards) {
    this.rootView = rootView;
    this.bannerAd = bannerAd;
    this.emptyText = emptyText;
    this.recyclerCards = recyclerCards;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageFragmentBinding bind(@NonNull View rootView) {
    // id tracks the child being looked up, so a break out of the labelled block reports the
    // missing one by its resource name.
    int id;
    missingId: {
      id = R.id.bannerAd;
      View bannerAd = ViewBindings.findChildViewById(rootView, id);
      if (bannerAd == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups. Any exception thrown by the
      // nested bind propagates as it is, not through the missing-id message below.
      BannerMainAdsBinding bindingBannerAd = BannerMainAdsBinding.bind(bannerAd);

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.recyclerCards;
      DragDropSwipeRecyclerView recyclerCards = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCards == null) {
        break missingId;
      }

      // The cast expects the root to be a LinearLayoutCompat.
      return new PageFragmentBinding((LinearLayoutCompat) rootView, bindingBannerAd, emptyText,
          recyclerCards);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
