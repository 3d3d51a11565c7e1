/*
 * Holds typed references to the nine child views of the setting_paint layout plus its ScrollView
 * root. inflate builds the tree from R.layout.setting_paint and passes the root to bind, which
 * resolves ids in a fixed order and stops at the first one not found. If all nine resolve, the
 * private constructor stores them; otherwise a NullPointerException carries the missing view's
 * resource name. By name, scrollButton and showHintLayout each come with an Info image and a
 * Switch, useFbButton only with an Info image, and floatingButtonSwitch stands on its own.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class SettingPaintBinding implements ViewBinding {
  /**
   * ScrollView root returned by getRoot; set from the cast of the view given to bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SwitchCompat floatingButtonSwitch;

  @NonNull
  public final LinearLayoutCompat scrollButton;

  @NonNull
  public final ImageView scrollButtonInfo;

  @NonNull
  public final SwitchCompat scrollButtonSwitch;

  @NonNull
  public final LinearLayoutCompat showHintLayout;

  @NonNull
  public final ImageView showHintLayoutInfo;

  @NonNull
  public final SwitchCompat showHintLayoutSwitch;

  @NonNull
  public final LinearLayoutCompat useFbButton;

  @NonNull
  public final ImageView useFbButtonInfo;

  /**
   * Reachable only through bind, which passes nine views it has already checked against null.
   */
  private SettingPaintBinding(@NonNull ScrollView rootView,
      @NonNull SwitchCompat floatingButtonSwitch, @NonNull LinearLayoutCompat scrollButton,
      @NonNull ImageView scrollButtonInfo, @NonNull SwitchCompat scrollButtonSwitch,
      @NonNull LinearLayoutCompat showHintLayout, @NonNull ImageView showHintLayoutInfo,
      @NonNull SwitchCompat showHintLayoutSwitch, @NonNull LinearLayoutCompat useFbButton,
      @NonNull ImageView useFbButtonInfo) {
    this.rootView = rootView;
    this.floatingButtonSwitch = floatingButtonSwitch;
    this.scrollButton = scrollButton;
    this.scrollButtonInfo = scrollButtonInfo;
    this.scrollButtonSwitch = scrollButtonSwitch;
    this.showHintLayout = showHintLayout;
    this.showHintLayoutInfo = showHintLayoutInfo;
    this.showHintLayoutSwitch = showHintLayoutSwitch;
    this.useFbButton = useFbButton;
    this.useFbButtonInfo = useFbButtonInfo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingPaintBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached, so the caller must add getRoot()
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingPaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root rather than parent, so bind can cast it;
    // attaching happens separately below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.setting_paint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingPaintBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // For example, if floatingButtonSwitch is missing, id stays R.id.floatingButtonSwitch, the
      // break fires, and none of the other eight lookups run.
      id = R.id.floatingButtonSwitch;
      SwitchCompat floatingButtonSwitch = ViewBindings.findChildViewById(rootView, id);
      if (floatingButtonSwitch == null) {
        break missingId;
      }

      id = R.id.scrollButton;
      LinearLayoutCompat scrollButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollButton == null) {
        break missingId;
      }

      id = R.id.scrollButtonInfo;
      ImageView scrollButtonInfo = ViewBindings.findChildViewById(rootView, id);
      if (scrollButtonInfo == null) {
        break missingId;
      }

      id = R.id.scrollButtonSwitch;
      SwitchCompat scrollButtonSwitch = ViewBindings.findChildViewById(rootView, id);
      if (scrollButtonSwitch == null) {
        break missingId;
      }

      id = R.id.showHintLayout;
      LinearLayoutCompat showHintLayout = ViewBindings.findChildViewById(rootView, id);
      if (showHintLayout == null) {
        break missingId;
      }

      id = R.id.showHintLayoutInfo;
      ImageView showHintLayoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (showHintLayoutInfo == null) {
        break missingId;
      }

      id = R.id.showHintLayoutSwitch;
      SwitchCompat showHintLayoutSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showHintLayoutSwitch == null) {
        break missingId;
      }

      id = R.id.useFbButton;
      LinearLayoutCompat useFbButton = ViewBindings.findChildViewById(rootView, id);
      if (useFbButton == null) {
        break missingId;
      }

      // Last lookup; passing it means every one of the nine views was found.
      id = R.id.useFbButtonInfo;
      ImageView useFbButtonInfo = ViewBindings.findChildViewById(rootView, id);
      if (useFbButtonInfo == null) {
        break missingId;
      }

      // The layout root must be a ScrollView, or this cast throws a ClassCastException.
      return new SettingPaintBinding((ScrollView) rootView, floatingButtonSwitch, scrollButton,
          scrollButtonInfo, scrollButtonSwitch, showHintLayout, showHintLayoutInfo,
          showHintLayoutSwitch, useFbButton, useFbButtonInfo);
    }
    // Reached only through a break; getResourceName gives the failed id's name, of the form
    // package:id/entry, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
