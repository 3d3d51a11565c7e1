/*
 * Binds the premium_pay_layout screen: a LinearLayout root holding an ImageView for closing, the
 * connectErrorInfo text, and three price rows. Each price row has a LinearLayoutCompat container
 * and price text views for month, year and forever, plus pricePerMonth and pricePerYear. The
 * screen also has a ConstraintLayout pricesContainer, the progressPrice bar and an appcompat
 * Toolbar. Either inflate overload builds the tree and passes its root to bind. bind checks all
 * thirteen children in a fixed order and returns a binding only when every one is present. So all
 * fields are non-null for as long as the binding exists.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class PremiumPayLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closePremiumActivity;

  @NonNull
  public final TextView connectErrorInfo;

  /**
   * Typed as the appcompat LinearLayoutCompat, so the layout must use that class for this id; a
   * plain LinearLayout here would fail the typed lookup.
   */
  @NonNull
  public final LinearLayoutCompat priceContForever;

  @NonNull
  public final LinearLayoutCompat priceContMonth;

  @NonNull
  public final LinearLayoutCompat priceContYear;

  @NonNull
  public final TextView priceForever;

  @NonNull
  public final TextView priceMonth;

  @NonNull
  public final TextView pricePerMonth;

  @NonNull
  public final TextView pricePerYear;

  @NonNull
  public final TextView priceYear;

  @NonNull
  public final ConstraintLayout pricesContainer;

  @NonNull
  public final ProgressBar progressPrice;

  /**
   * This is the androidx.appcompat Toolbar, not the platform android.widget.Toolbar, and the
   * layout must use the matching class.
   */
  @NonNull
  public final Toolbar toolbar;

  private PremiumPayLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closePremiumActivity, @NonNull TextView connectErrorInfo,
      @NonNull LinearLayoutCompat priceContForever, @NonNull LinearLayoutCompat priceContMonth,
      @NonNull LinearLayoutCompat priceContYear, @NonNull TextView priceForever,
      @NonNull TextView priceMonth, @NonNull TextView pricePerMonth,
      @NonNull TextView pricePerYear, @NonNull TextView priceYear,
      @NonNull ConstraintLayout pricesContainer, @NonNull ProgressBar progressPrice,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.closePremiumActivity = closePremiumActivity;
    this.connectErrorInfo = connectErrorInfo;
    this.priceContForever = priceContForever;
    this.priceContMonth = priceContMonth;
    this.priceContYear = priceContYear;
    this.priceForever = priceForever;
    this.priceMonth = priceMonth;
    this.pricePerMonth = pricePerMonth;
    this.pricePerYear = pricePerYear;
    this.priceYear = priceYear;
    this.pricesContainer = pricesContainer;
    this.progressPrice = progressPrice;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumPayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached binding whose root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumPayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the premium_pay_layout root itself,
    // which is the view bind requires.
    View root = inflater.inflate(R.layout.premium_pay_layout, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent; with a null parent and true, this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumPayLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      // Lookups follow the field order, closePremiumActivity first and toolbar last. For example,
      // if priceMonth and toolbar are both absent, the break happens at priceMonth with id set to
      // R.id.priceMonth, and toolbar is never searched for.
      id = R.id.closePremiumActivity;
      // If the view under this id has a different type than the variable, the assignment throws
      // ClassCastException rather than taking the missing-view path.
      ImageView closePremiumActivity = ViewBindings.findChildViewById(rootView, id);
      if (closePremiumActivity == null) {
        break missingId;
      }

      id = R.id.connectErrorInfo;
      TextView connectErrorInfo = ViewBindings.findChildViewById(rootView, id);
      if (connectErrorInfo == null) {
        break missingId;
      }

      id = R.id.priceContForever;
      LinearLayoutCompat priceContForever = ViewBindings.findChildViewById(rootView, id);
      if (priceContForever == null) {
        break missingId;
      }

      id = R.id.priceContMonth;
      LinearLayoutCompat priceContMonth = ViewBindings.findChildViewById(rootView, id);
      if (priceContMonth == null) {
        break missingId;
      }

      id = R.id.priceContYear;
      LinearLayoutCompat priceContYear = ViewBindings.findChildViewById(rootView, id);
      if (priceContYear == null) {
        break missingId;
      }

      id = R.id.priceForever;
      TextView priceForever = ViewBindings.findChildViewById(rootView, id);
      if (priceForever == null) {
        break missingId;
      }

      id = R.id.priceMonth;
      TextView priceMonth = ViewBindings.findChildViewById(rootView, id);
      if (priceMonth == null) {
        break missingId;
      }

      id = R.id.pricePerMonth;
      TextView pricePerMonth = ViewBindings.findChildViewById(rootView, id);
      if (pricePerMonth == null) {
        break missingId;
      }

      id = R.id.pricePerYear;
      TextView pricePerYear = ViewBindings.findChildViewById(rootView, id);
      if (pricePerYear == null) {
        break missingId;
      }

      id = R.id.priceYear;
      TextView priceYear = ViewBindings.findChildViewById(rootView, id);
      if (priceYear == null) {
        break missingId;
      }

      // pricesContainer is looked up from rootView like every other child, so nesting the price
      // rows inside it does not change these lookups.
      id = R.id.pricesContainer;
      ConstraintLayout pricesContainer = ViewBindings.findChildViewById(rootView, id);
      if (pricesContainer == null) {
        break missingId;
      }

      id = R.id.progressPrice;
      ProgressBar progressPrice = ViewBindings.findChildViewById(rootView, id);
      if (progressPrice == null) {
        break missingId;
      }

      // Last check; once it passes, all thirteen views are non-null.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the premium_pay_layout root to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new PremiumPayLayoutBinding((LinearLayout) rootView, closePremiumActivity,
          connectErrorInfo, priceContForever, priceContMonth, priceContYear, priceForever,
          priceMonth, pricePerMonth, pricePerYear, priceYear, pricesContainer, progressPrice,
          toolbar);
    }
    // id holds the first id whose lookup returned null, and getResourceName gives its readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
