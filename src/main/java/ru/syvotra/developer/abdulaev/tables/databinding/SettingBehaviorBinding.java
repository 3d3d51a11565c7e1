/*
 * Holds typed references to the views of the setting_behavior layout so callers need no
 * findViewById calls. inflate builds the view tree from R.layout.setting_behavior and passes its
 * root to bind. bind looks up fifteen child views by id in a fixed order and stops at the first
 * one that is absent. Only when all fifteen are found does bind call the private constructor, so
 * every public field of an instance is non-null; otherwise it throws a NullPointerException that
 * names the missing id. By name, callFromApp, editOnClick, scrollToEnd and scrollToLastChanged
 * each come with an Info image and a Switch, while editOnClickTypes comes with an arrow image and
 * a text view.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class SettingBehaviorBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. bind stores it after casting it to ScrollView, so the
   * layout's root must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayoutCompat callFromApp;

  @NonNull
  public final ImageView callFromAppInfo;

  @NonNull
  public final SwitchCompat callFromAppSwitch;

  @NonNull
  public final LinearLayoutCompat editOnClick;

  @NonNull
  public final ImageView editOnClickInfo;

  @NonNull
  public final SwitchCompat editOnClickSwitch;

  @NonNull
  public final LinearLayoutCompat editOnClickTypes;

  @NonNull
  public final ImageView editOnClickTypesArrow;

  @NonNull
  public final TextView editOnClickTypesEnum;

  @NonNull
  public final LinearLayoutCompat scrollToEnd;

  @NonNull
  public final ImageView scrollToEndInfo;

  @NonNull
  public final SwitchCompat scrollToEndSwitch;

  @NonNull
  public final LinearLayoutCompat scrollToLastChanged;

  @NonNull
  public final ImageView scrollToLastChangedInfo;

  @NonNull
  public final SwitchCompat scrollToLastChangedSwitch;

  /**
   * Private, so only bind creates instances, and only after it has checked every argument against
   * null; the constructor just stores the references.
   */
  private SettingBehaviorBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayoutCompat callFromApp, @NonNull ImageView callFromAppInfo,
      @NonNull SwitchCompat callFromAppSwitch, @NonNull LinearLayoutCompat editOnClick,
      @NonNull ImageView editOnClickInfo, @NonNull SwitchCompat editOnClickSwitch,
      @NonNull LinearLayoutCompat editOnClickTypes, @NonNull ImageView editOnClickTypesArrow,
      @NonNull TextView editOnClickTypesEnum, @NonNull LinearLayoutCompat scrollToEnd,
      @NonNull ImageView scrollToEndInfo, @NonNull SwitchCompat scrollToEndSwitch,
      @NonNull LinearLayoutCompat scrollToLastChanged,
      @NonNull ImageView scrollToLastChangedInfo,
      @NonNull SwitchCompat scrollToLastChangedSwitch) {
    this.rootView = rootView;
    this.callFromApp = callFromApp;
    this.callFromAppInfo = callFromAppInfo;
    this.callFromAppSwitch = callFromAppSwitch;
    this.editOnClick = editOnClick;
    this.editOnClickInfo = editOnClickInfo;
    this.editOnClickSwitch = editOnClickSwitch;
    this.editOnClickTypes = editOnClickTypes;
    this.editOnClickTypesArrow = editOnClickTypesArrow;
    this.editOnClickTypesEnum = editOnClickTypesEnum;
    this.scrollToEnd = scrollToEnd;
    this.scrollToEndInfo = scrollToEndInfo;
    this.scrollToEndSwitch = scrollToEndSwitch;
    this.scrollToLastChanged = scrollToLastChanged;
    this.scrollToLastChangedInfo = scrollToLastChangedInfo;
    this.scrollToLastChangedSwitch = scrollToLastChangedSwitch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBehaviorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBehaviorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than parent, while a
    // given parent still supplies LayoutParams. Attaching separately means bind always receives
    // the ScrollView.
    View root = inflater.inflate(R.layout.setting_behavior, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBehaviorBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Labeled block: a break jumps past the return to the throw below, with id still holding the
    // id whose lookup failed.
    missingId: {
      id = R.id.callFromApp;
      // findChildViewById searches below rootView for the id and returns null when nothing
      // matches. A view of a different class under this id would raise a ClassCastException at
      // this assignment instead.
      LinearLayoutCompat callFromApp = ViewBindings.findChildViewById(rootView, id);
      if (callFromApp == null) {
        break missingId;
      }

      id = R.id.callFromAppInfo;
      ImageView callFromAppInfo = ViewBindings.findChildViewById(rootView, id);
      if (callFromAppInfo == null) {
        break missingId;
      }

      id = R.id.callFromAppSwitch;
      SwitchCompat callFromAppSwitch = ViewBindings.findChildViewById(rootView, id);
      if (callFromAppSwitch == null) {
        break missingId;
      }

      // For example, if editOnClick is absent, the three callFromApp lookups succeed, id is set to
      // R.id.editOnClick, the break fires, and the remaining eleven lookups never run.
      id = R.id.editOnClick;
      LinearLayoutCompat editOnClick = ViewBindings.findChildViewById(rootView, id);
      if (editOnClick == null) {
        break missingId;
      }

      id = R.id.editOnClickInfo;
      ImageView editOnClickInfo = ViewBindings.findChildViewById(rootView, id);
      if (editOnClickInfo == null) {
        break missingId;
      }

      id = R.id.editOnClickSwitch;
      SwitchCompat editOnClickSwitch = ViewBindings.findChildViewById(rootView, id);
      if (editOnClickSwitch == null) {
        break missingId;
      }

      id = R.id.editOnClickTypes;
      LinearLayoutCompat editOnClickTypes = ViewBindings.findChildViewById(rootView, id);
      if (editOnClickTypes == null) {
        break missingId;
      }

      id = R.id.editOnClickTypesArrow;
      ImageView editOnClickTypesArrow = ViewBindings.findChildViewById(rootView, id);
      if (editOnClickTypesArrow == null) {
        break missingId;
      }

      // The lookup order only decides which missing id gets reported when several are absent;
      // reordering these blocks changes the message but not which layouts succeed.
      id = R.id.editOnClickTypesEnum;
      TextView editOnClickTypesEnum = ViewBindings.findChildViewById(rootView, id);
      if (editOnClickTypesEnum == null) {
        break missingId;
      }

      id = R.id.scrollToEnd;
      LinearLayoutCompat scrollToEnd = ViewBindings.findChildViewById(rootView, id);
      if (scrollToEnd == null) {
        break missingId;
      }

      id = R.id.scrollToEndInfo;
      ImageView scrollToEndInfo = ViewBindings.findChildViewById(rootView, id);
      if (scrollToEndInfo == null) {
        break missingId;
      }

      id = R.id.scrollToEndSwitch;
      SwitchCompat scrollToEndSwitch = ViewBindings.findChildViewById(rootView, id);
      if (scrollToEndSwitch == null) {
        break missingId;
      }

      id = R.id.scrollToLastChanged;
      LinearLayoutCompat scrollToLastChanged = ViewBindings.findChildViewById(rootView, id);
      if (scrollToLastChanged == null) {
        break missingId;
      }

      id = R.id.scrollToLastChangedInfo;
      ImageView scrollToLastChangedInfo = ViewBindings.findChildViewById(rootView, id);
      if (scrollToLastChangedInfo == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all fifteen views were found.
      id = R.id.scrollToLastChangedSwitch;
      SwitchCompat scrollToLastChangedSwitch = ViewBindings.findChildViewById(rootView, id);
      if (scrollToLastChangedSwitch == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ScrollView; any other root type throws a
      // ClassCastException here.
      return new SettingBehaviorBinding((ScrollView) rootView, callFromApp, callFromAppInfo,
          callFromAppSwitch, editOnClick, editOnClickInfo, editOnClickSwitch, editOnClickTypes,
          editOnClickTypesArrow, editOnClickTypesEnum, scrollToEnd, scrollToEndInfo, scrollToEndSwitch,
          scrollToLastChanged, scrollToLastChangedInfo, scrollToLastChangedSwitch);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
