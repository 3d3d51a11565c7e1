/*
 * Holds typed references to the card layout: a RelativeLayout root containing a LinearLayout named
 * all, date and name text views, a drag image and two LinearLayout total containers. inflate
 * builds the layout and defers to bind. bind requires all six children, looks them up by ID in a
 * fixed order, and either returns the filled holder or throws naming the first missing ID. Each
 * reference is final and set only in the private constructor.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class CardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout all;

  @NonNull
  public final TextView datePeriodCard;

  @NonNull
  public final ImageView dragButton;

  @NonNull
  public final TextView nameCard;

  @NonNull
  public final LinearLayout totalContainerDisableScroll;

  @NonNull
  public final LinearLayout totalContainerScroll;

  private CardBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout all,
      @NonNull TextView datePeriodCard, @NonNull ImageView dragButton, @NonNull TextView nameCard,
      @NonNull LinearLayout totalContainerDisableScroll,
      @NonNull LinearLayout totalContainerScroll) {
    this.rootView = rootView;
    this.all = all;
    this.datePeriodCard = datePeriodCard;
    this.dragButton = dragButton;
    this.nameCard = nameCard;
    this.totalContainerDisableScroll = totalContainerDisableScroll;
    this.totalContainerScroll = totalContainerScroll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches by itself, because false is passed. When attachToParent is true,
    // addView below needs a non-null parent; a null one throws a NullPointerException.
    View root = inflater.inflate(R.layout.card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call. id is set
    // before each search, so it always names the view that was being sought when the jump
    // happened.
    missingId: {
      id = R.id.all;
      LinearLayout all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      id = R.id.datePeriodCard;
      TextView datePeriodCard = ViewBindings.findChildViewById(rootView, id);
      if (datePeriodCard == null) {
        break missingId;
      }

      id = R.id.dragButton;
      ImageView dragButton = ViewBindings.findChildViewById(rootView, id);
      if (dragButton == null) {
        break missingId;
      }

      id = R.id.nameCard;
      TextView nameCard = ViewBindings.findChildViewById(rootView, id);
      if (nameCard == null) {
        break missingId;
      }

      id = R.id.totalContainerDisableScroll;
      // The two total containers are looked up separately, and both must exist even if only one is
      // used at a time. A layout missing either fails to bind.
      LinearLayout totalContainerDisableScroll = ViewBindings.findChildViewById(rootView, id);
      if (totalContainerDisableScroll == null) {
        break missingId;
      }

      id = R.id.totalContainerScroll;
      LinearLayout totalContainerScroll = ViewBindings.findChildViewById(rootView, id);
      if (totalContainerScroll == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes last. A layout whose root is another ViewGroup passes
      // every lookup and then throws ClassCastException here.
      return new CardBinding((RelativeLayout) rootView, all, datePeriodCard, dragButton, nameCard,
          totalContainerDisableScroll, totalContainerScroll);
    }
    // Reached only through a break. For example, with no dragButton in the layout, the exception
    // message ends in that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
