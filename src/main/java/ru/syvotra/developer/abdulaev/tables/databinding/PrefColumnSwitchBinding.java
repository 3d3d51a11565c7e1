/*
 * Exposes the eleven required children of the pref_column_switch layout as final, typed fields.
 * These include an EditText, TextView and ImageButton group for each of the enable and disable
 * sides, two switches and two containers. inflate creates the tree and hands its root to bind.
 * bind searches each id in a fixed order, leaves the labeled block at the first absent view and
 * throws with that view's resource name. Only when all eleven are found does the private
 * constructor store them.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class PrefColumnSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat acceptRow;

  @NonNull
  public final TextView backColor;

  @NonNull
  public final EditText disableEditText;

  @NonNull
  public final TextView disableInfo;

  @NonNull
  public final ImageButton disableTextSetting;

  @NonNull
  public final EditText enableEditText;

  @NonNull
  public final TextView enableInfo;

  @NonNull
  public final SwitchCompat enableTextSwitch;

  @NonNull
  public final ImageButton enabledTextSetting;

  @NonNull
  public final LinearLayoutCompat selectedTotalsContainer;

  @NonNull
  public final FrameLayout switchTextSettingContainer;

  /**
   * The twelve parameters follow field order. Several share a type (two EditText, two ImageButton,
   * two SwitchCompat), so a swapped argument would compile and bind the wrong view.
   */
  private PrefColumnSwitchBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat acceptRow,
      @NonNull TextView backColor, @NonNull EditText disableEditText,
      @NonNull TextView disableInfo, @NonNull ImageButton disableTextSetting,
      @NonNull EditText enableEditText, @NonNull TextView enableInfo,
      @NonNull SwitchCompat enableTextSwitch, @NonNull ImageButton enabledTextSetting,
      @NonNull LinearLayoutCompat selectedTotalsContainer,
      @NonNull FrameLayout switchTextSettingContainer) {
    this.rootView = rootView;
    this.acceptRow = acceptRow;
    this.backColor = backColor;
    this.disableEditText = disableEditText;
    this.disableInfo = disableInfo;
    this.disableTextSetting = disableTextSetting;
    this.enableEditText = enableEditText;
    this.enableInfo = enableInfo;
    this.enableTextSwitch = enableTextSwitch;
    this.enabledTextSetting = enabledTextSetting;
    this.selectedTotalsContainer = selectedTotalsContainer;
    this.switchTextSettingContainer = switchTextSettingContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefColumnSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefColumnSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is told not to attach, so the inflated root is what gets bound; attaching, if
    // asked for, is done afterwards through addView.
    View root = inflater.inflate(R.layout.pref_column_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind reads the views from root whether or not it was just attached, so both paths produce
    // the same binding.
    return bind(root);
  }

  @NonNull
  public static PrefColumnSwitchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The checks run from acceptRow first to switchTextSettingContainer last. A layout missing
    // enableInfo and both containers reports only enableInfo.
    missingId: {
      id = R.id.acceptRow;
      SwitchCompat acceptRow = ViewBindings.findChildViewById(rootView, id);
      if (acceptRow == null) {
        break missingId;
      }

      id = R.id.backColor;
      TextView backColor = ViewBindings.findChildViewById(rootView, id);
      if (backColor == null) {
        break missingId;
      }

      id = R.id.disableEditText;
      EditText disableEditText = ViewBindings.findChildViewById(rootView, id);
      if (disableEditText == null) {
        break missingId;
      }

      id = R.id.disableInfo;
      TextView disableInfo = ViewBindings.findChildViewById(rootView, id);
      if (disableInfo == null) {
        break missingId;
      }

      id = R.id.disableTextSetting;
      ImageButton disableTextSetting = ViewBindings.findChildViewById(rootView, id);
      if (disableTextSetting == null) {
        break missingId;
      }

      id = R.id.enableEditText;
      EditText enableEditText = ViewBindings.findChildViewById(rootView, id);
      if (enableEditText == null) {
        break missingId;
      }

      id = R.id.enableInfo;
      TextView enableInfo = ViewBindings.findChildViewById(rootView, id);
      if (enableInfo == null) {
        break missingId;
      }

      id = R.id.enableTextSwitch;
      SwitchCompat enableTextSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableTextSwitch == null) {
        break missingId;
      }

      id = R.id.enabledTextSetting;
      ImageButton enabledTextSetting = ViewBindings.findChildViewById(rootView, id);
      if (enabledTextSetting == null) {
        break missingId;
      }

      id = R.id.selectedTotalsContainer;
      // The result type is inferred from the declared variable, so a view of a different class
      // under this id would throw ClassCastException here rather than return null.
      LinearLayoutCompat selectedTotalsContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedTotalsContainer == null) {
        break missingId;
      }

      id = R.id.switchTextSettingContainer;
      FrameLayout switchTextSettingContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchTextSettingContainer == null) {
        break missingId;
      }

      // Reached only with all eleven views in hand; the root itself must be a LinearLayout for
      // this cast.
      return new PrefColumnSwitchBinding((LinearLayout) rootView, acceptRow, backColor,
          disableEditText, disableInfo, disableTextSetting, enableEditText, enableInfo,
          enableTextSwitch, enabledTextSetting, selectedTotalsContainer, switchTextSettingContainer);
    }
    // For example, if everything up to disableInfo exists but disableTextSetting does not, id
    // still holds R.id.disableTextSetting and the message names it in
    // package:id/disableTextSetting form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
