/*
 * Holds typed references to the thirteen child views of the setting layout plus its ScrollView
 * root. inflate builds the tree from R.layout.setting and hands the root to bind. bind resolves
 * each id in order and either constructs the binding or throws a NullPointerException naming the
 * first absent id. One entry differs: premiumPlate is found as a plain View and wrapped with
 * PremiumPlateBinding.bind, so that field holds a nested binding rather than a view. avatar is
 * typed as the CircleImageView class from the de.hdodenhof circleimageview library.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.syvotra.developer.abdulaev.tables.R;

public final class SettingBinding implements ViewBinding {
  /**
   * ScrollView root returned by getRoot; bind obtains it by casting the view it was given.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout account;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView backup;

  @NonNull
  public final TextView behavior;

  @NonNull
  public final TextView buyPremium;

  @NonNull
  public final TextView general;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView loginOut;

  @NonNull
  public final TextView mail;

  @NonNull
  public final TextView paint;

  /**
   * A binding object, not a View; bind builds it over the view found with id premiumPlate.
   */
  @NonNull
  public final PremiumPlateBinding premiumPlate;

  @NonNull
  public final ImageView premiumStar;

  @NonNull
  public final TextView soundAndNotification;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is left null.
   */
  private SettingBinding(@NonNull ScrollView rootView, @NonNull RelativeLayout account,
      @NonNull CircleImageView avatar, @NonNull TextView backup, @NonNull TextView behavior,
      @NonNull TextView buyPremium, @NonNull TextView general, @NonNull TextView login,
      @NonNull TextView loginOut, @NonNull TextView mail, @NonNull TextView paint,
      @NonNull PremiumPlateBinding premiumPlate, @NonNull ImageView premiumStar,
      @NonNull TextView soundAndNotification) {
    this.rootView = rootView;
    this.account = account;
    this.avatar = avatar;
    this.backup = backup;
    this.behavior = behavior;
    this.buyPremium = buyPremium;
    this.general = general;
    this.login = login;
    this.loginOut = loginOut;
    this.mail = mail;
    this.paint = paint;
    this.premiumPlate = premiumPlate;
    this.premiumStar = premiumStar;
    this.soundAndNotification = soundAndNotification;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false makes inflate return the layout root instead of parent, so bind always gets the
    // ScrollView; attaching is done on the next lines.
    View root = inflater.inflate(R.layout.setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // For example, if avatar is missing, account is found, id becomes R.id.avatar, the break
      // skips the other eleven lookups, and the message names avatar.
      id = R.id.account;
      RelativeLayout account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.backup;
      TextView backup = ViewBindings.findChildViewById(rootView, id);
      if (backup == null) {
        break missingId;
      }

      id = R.id.behavior;
      TextView behavior = ViewBindings.findChildViewById(rootView, id);
      if (behavior == null) {
        break missingId;
      }

      id = R.id.buyPremium;
      TextView buyPremium = ViewBindings.findChildViewById(rootView, id);
      if (buyPremium == null) {
        break missingId;
      }

      id = R.id.general;
      TextView general = ViewBindings.findChildViewById(rootView, id);
      if (general == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.loginOut;
      TextView loginOut = ViewBindings.findChildViewById(rootView, id);
      if (loginOut == null) {
        break missingId;
      }

      id = R.id.mail;
      TextView mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.paint;
      TextView paint = ViewBindings.findChildViewById(rootView, id);
      if (paint == null) {
        break missingId;
      }

      id = R.id.premiumPlate;
      // Looked up only as View because it is passed straight to PremiumPlateBinding.bind. That
      // nested bind runs before premiumStar and soundAndNotification are checked.
      View premiumPlate = ViewBindings.findChildViewById(rootView, id);
      if (premiumPlate == null) {
        break missingId;
      }
      PremiumPlateBinding binding_premiumPlate = PremiumPlateBinding.bind(premiumPlate);

      id = R.id.premiumStar;
      ImageView premiumStar = ViewBindings.findChildViewById(rootView, id);
      if (premiumStar == null) {
        break missingId;
      }

      id = R.id.soundAndNotification;
      TextView soundAndNotification = ViewBindings.findChildViewById(rootView, id);
      if (soundAndNotification == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other type throws a
      // ClassCastException here.
      return new SettingBinding((ScrollView) rootView, account, avatar, backup, behavior,
          buyPremium, general, login, loginOut, mail, paint, binding_premiumPlate, premiumStar,
          soundAndNotification);
    }
    // Reached only through a break. The resource name of the failed id, of the form
    // package:id/entry, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
