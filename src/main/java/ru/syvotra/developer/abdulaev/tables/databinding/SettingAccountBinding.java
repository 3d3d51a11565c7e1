/*
 * Gives typed access to the setting_account views under a ScrollView root: the avatar image, the
 * login, loginOut and mail texts, the scrollButton layout and scrollButtonSwitch. Whichever
 * inflate overload is used, bind does the work. It resolves the six children in field order and
 * throws a NullPointerException carrying the first missing resource name. A returned binding
 * therefore has every field set and non-null.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.syvotra.developer.abdulaev.tables.R;

public final class SettingAccountBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * CircleImageView comes from the de.hdodenhof circleimageview library, so the layout's avatar
   * view must be of that type for bind to accept it.
   */
  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView loginOut;

  @NonNull
  public final TextView mail;

  @NonNull
  public final LinearLayoutCompat scrollButton;

  /**
   * Looked up from the root like every other field, not from within scrollButton.
   */
  @NonNull
  public final SwitchCompat scrollButtonSwitch;

  private SettingAccountBinding(@NonNull ScrollView rootView, @NonNull CircleImageView avatar,
      @NonNull TextView login, @NonNull TextView loginOut, @NonNull TextView mail,
      @NonNull LinearLayoutCompat scrollButton, @NonNull SwitchCompat scrollButtonSwitch) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.login = login;
    this.loginOut = loginOut;
    this.mail = mail;
    this.scrollButton = scrollButton;
    this.scrollButtonSwitch = scrollButtonSwitch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the ScrollView root keeps no layout params from its XML until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. Attachment is left to the addView call, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.setting_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingAccountBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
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

      id = R.id.scrollButton;
      LinearLayoutCompat scrollButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollButton == null) {
        break missingId;
      }

      id = R.id.scrollButtonSwitch;
      SwitchCompat scrollButtonSwitch = ViewBindings.findChildViewById(rootView, id);
      if (scrollButtonSwitch == null) {
        break missingId;
      }

      // A root that is not a ScrollView makes this cast throw ClassCastException, even though
      // every child was found.
      return new SettingAccountBinding((ScrollView) rootView, avatar, login, loginOut, mail,
          scrollButton, scrollButtonSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
