/*
 * Holds typed references to the banner_shimmer layout: a ConstraintLayout root, an icon card, two
 * FrameLayout placeholders and a notification text view. Compared with the medium shimmer holder
 * it has no Subtitle2. inflate creates the view tree and defers to bind, which must find all four
 * children by ID before it builds the immutable holder. Otherwise bind throws an exception naming
 * the missing one.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.syvotra.developer.abdulaev.tables.R;

public final class BannerShimmerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView Icon;

  @NonNull
  public final FrameLayout Subtitle;

  @NonNull
  public final FrameLayout Title;

  @NonNull
  public final TextView adNotificationView;

  private BannerShimmerBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView Icon,
      @NonNull FrameLayout Subtitle, @NonNull FrameLayout Title,
      @NonNull TextView adNotificationView) {
    this.rootView = rootView;
    this.Icon = Icon;
    this.Subtitle = Subtitle;
    this.Title = Title;
    this.adNotificationView = adNotificationView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view. The parent is still used for layout
    // params, and addView below needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.banner_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerShimmerBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    // id is reassigned before every lookup, so after a break it identifies the child that was not
    // found. The order _icon, _subtitle, _title, ad_notification_view decides which ID is reported
    // when several are absent.
    missingId: {
      id = R.id._icon;
      MaterialCardView Icon = ViewBindings.findChildViewById(rootView, id);
      if (Icon == null) {
        break missingId;
      }

      id = R.id._subtitle;
      FrameLayout Subtitle = ViewBindings.findChildViewById(rootView, id);
      if (Subtitle == null) {
        break missingId;
      }

      id = R.id._title;
      FrameLayout Title = ViewBindings.findChildViewById(rootView, id);
      if (Title == null) {
        break missingId;
      }

      id = R.id.ad_notification_view;
      TextView adNotificationView = ViewBindings.findChildViewById(rootView, id);
      if (adNotificationView == null) {
        break missingId;
      }

      // All four lookups succeeded. The root cast to ConstraintLayout happens only now, so a wrong
      // root type throws ClassCastException here.
      return new BannerShimmerBinding((ConstraintLayout) rootView, Icon, Subtitle, Title,
          adNotificationView);
    }
    // getResourceName turns the failing int ID into its full resource name for the message, for
    // example the name of _subtitle if that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
