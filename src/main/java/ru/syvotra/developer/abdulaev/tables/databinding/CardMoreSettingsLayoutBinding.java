/*
 * Holds typed references to card_more_settings_layout: a LinearLayoutCompat root with five
 * text-view actions and a Toolbar. inflate creates the view tree and forwards it to bind. bind
 * looks up createSample, delete, rename, setting, share and toolbar in that order, and stops at
 * the first ID that cannot be found, reporting it in the thrown exception. When all are present,
 * the private constructor stores them once in final fields.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class CardMoreSettingsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView createSample;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView rename;

  @NonNull
  public final TextView setting;

  @NonNull
  public final TextView share;

  @NonNull
  public final Toolbar toolbar;

  private CardMoreSettingsLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView createSample, @NonNull TextView delete, @NonNull TextView rename,
      @NonNull TextView setting, @NonNull TextView share, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.createSample = createSample;
    this.delete = delete;
    this.rename = rename;
    this.setting = setting;
    this.share = share;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMoreSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMoreSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; the parent is used only for layout params.
    // Attaching is done by hand below, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.card_more_settings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMoreSettingsLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    // id is overwritten before every lookup, so when a step breaks out, id is exactly the missing
    // view's ID. Views checked later are not searched at all.
    missingId: {
      id = R.id.createSample;
      TextView createSample = ViewBindings.findChildViewById(rootView, id);
      if (createSample == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.rename;
      TextView rename = ViewBindings.findChildViewById(rootView, id);
      if (rename == null) {
        break missingId;
      }

      id = R.id.setting;
      TextView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The field type is the androidx.appcompat Toolbar. A framework android.widget.Toolbar under
      // this ID would fail with ClassCastException rather than the missing-view message.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat only after every child lookup succeeds. A different
      // root type throws ClassCastException here.
      return new CardMoreSettingsLayoutBinding((LinearLayoutCompat) rootView, createSample, delete,
          rename, setting, share, toolbar);
    }
    // getResourceName turns the failed int ID into its full name. For example, if rename is
    // absent, the message reports the rename resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
