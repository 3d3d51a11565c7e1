/*
 * Holds typed references to the children of the phone_menu layout, so callers reach each one
 * without repeated id lookups. Both inflate overloads create the view tree and pass its root to
 * bind. bind finds every required child by id in a fixed order and stops at the first one that is
 * missing. The two premium plates are kept as their own PremiumPlateBinding objects rather than as
 * raw views, and getRoot returns the same root that was bound.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class PhoneMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView adIconTelegram;

  @NonNull
  public final ImageView adIconWhatsapp;

  @NonNull
  public final AppCompatTextView call;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final LinearLayoutCompat messageTelegram;

  @NonNull
  public final LinearLayoutCompat messageWhatsapp;

  @NonNull
  public final PremiumPlateBinding premTelegram;

  @NonNull
  public final PremiumPlateBinding premWhatsapp;

  @NonNull
  public final Toolbar toolbar;

  private PhoneMenuBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView adIconTelegram,
      @NonNull ImageView adIconWhatsapp, @NonNull AppCompatTextView call,
      @NonNull AppCompatTextView message, @NonNull LinearLayoutCompat messageTelegram,
      @NonNull LinearLayoutCompat messageWhatsapp, @NonNull PremiumPlateBinding premTelegram,
      @NonNull PremiumPlateBinding premWhatsapp, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adIconTelegram = adIconTelegram;
    this.adIconWhatsapp = adIconWhatsapp;
    this.call = call;
    this.message = message;
    this.messageTelegram = messageTelegram;
    this.messageWhatsapp = messageWhatsapp;
    this.premTelegram = premTelegram;
    this.premWhatsapp = premWhatsapp;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no parent layout params are applied and the returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than the
    // parent; that root is what bind must see, and any attaching is done afterwards.
    View root = inflater.inflate(R.layout.phone_menu, parent, false);
    if (attachToParent) {
      // This path needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.adIconTelegram;
      ImageView adIconTelegram = ViewBindings.findChildViewById(rootView, id);
      if (adIconTelegram == null) {
        break missingId;
      }

      id = R.id.adIconWhatsapp;
      ImageView adIconWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (adIconWhatsapp == null) {
        break missingId;
      }

      id = R.id.call;
      AppCompatTextView call = ViewBindings.findChildViewById(rootView, id);
      if (call == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageTelegram;
      LinearLayoutCompat messageTelegram = ViewBindings.findChildViewById(rootView, id);
      if (messageTelegram == null) {
        break missingId;
      }

      id = R.id.messageWhatsapp;
      LinearLayoutCompat messageWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (messageWhatsapp == null) {
        break missingId;
      }

      id = R.id.premTelegram;
      View premTelegram = ViewBindings.findChildViewById(rootView, id);
      if (premTelegram == null) {
        break missingId;
      }
      // The included view is wrapped by PremiumPlateBinding.bind only after its null check, so the
      // nested binding is built on a view that is known to exist.
      PremiumPlateBinding binding_premTelegram = PremiumPlateBinding.bind(premTelegram);

      id = R.id.premWhatsapp;
      View premWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (premWhatsapp == null) {
        break missingId;
      }
      PremiumPlateBinding binding_premWhatsapp = PremiumPlateBinding.bind(premWhatsapp);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all nine lookups found their view; the cast requires the layout root to
      // be a LinearLayoutCompat, which getRoot also promises.
      return new PhoneMenuBinding((LinearLayoutCompat) rootView, adIconTelegram, adIconWhatsapp,
          call, message, messageTelegram, messageWhatsapp, binding_premTelegram,
          binding_premWhatsapp, toolbar);
    }
    // Here id holds the first id in lookup order whose view was absent. For example, if both icons
    // were found but call was not, the message ends with a name in package:id/call form, and
    // message, toolbar and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
