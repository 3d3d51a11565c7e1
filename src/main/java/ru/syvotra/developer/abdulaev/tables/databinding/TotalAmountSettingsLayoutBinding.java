/*
 * Binds the total_amount_settings_layout, a LinearLayoutCompat root holding a toolbar, three
 * SwitchCompat toggles and a FrameLayout divider. The inflate overloads inflate the layout,
 * optionally add it to a parent, and hand the root to bind. bind looks up the five children one by
 * one in a fixed order and builds the binding only when every one is found; otherwise it throws a
 * NullPointerException that names the first id it missed. Every public field is therefore non-null
 * once a binding exists.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class TotalAmountSettingsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final SwitchCompat switchEnableDatePeriod;

  /**
   * A FrameLayout rather than a switch, found under the switchEnableDatePeriodDivider id.
   */
  @NonNull
  public final FrameLayout switchEnableDatePeriodDivider;

  @NonNull
  public final SwitchCompat switchEnableHorizontalScrollTotals;

  @NonNull
  public final SwitchCompat switchShowTotalInfo;

  /**
   * Looked up by the resource id toolbar_totalAmount, whose spelling differs from this field name.
   */
  @NonNull
  public final Toolbar toolbarTotalAmount;

  private TotalAmountSettingsLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull SwitchCompat switchEnableDatePeriod,
      @NonNull FrameLayout switchEnableDatePeriodDivider,
      @NonNull SwitchCompat switchEnableHorizontalScrollTotals,
      @NonNull SwitchCompat switchShowTotalInfo, @NonNull Toolbar toolbarTotalAmount) {
    this.rootView = rootView;
    this.switchEnableDatePeriod = switchEnableDatePeriod;
    this.switchEnableDatePeriodDivider = switchEnableDatePeriodDivider;
    this.switchEnableHorizontalScrollTotals = switchEnableHorizontalScrollTotals;
    this.switchShowTotalInfo = switchShowTotalInfo;
    this.toolbarTotalAmount = toolbarTotalAmount;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalAmountSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TotalAmountSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching it, so the root passed to bind is
    // the inflated view and not parent.
    View root = inflater.inflate(R.layout.total_amount_settings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalAmountSettingsLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Lookups run top to bottom and stop at the first miss; for example, if both the divider and
    // the toolbar are absent, the break happens at the divider and the exception names only
    // switchEnableDatePeriodDivider.
    missingId: {
      id = R.id.switchEnableDatePeriod;
      SwitchCompat switchEnableDatePeriod = ViewBindings.findChildViewById(rootView, id);
      if (switchEnableDatePeriod == null) {
        break missingId;
      }

      id = R.id.switchEnableDatePeriodDivider;
      // findChildViewById returns the type the variable asks for, so a view with this id that is
      // not a FrameLayout causes a ClassCastException rather than a null.
      FrameLayout switchEnableDatePeriodDivider = ViewBindings.findChildViewById(rootView, id);
      if (switchEnableDatePeriodDivider == null) {
        break missingId;
      }

      id = R.id.switchEnableHorizontalScrollTotals;
      SwitchCompat switchEnableHorizontalScrollTotals = ViewBindings.findChildViewById(rootView, id);
      if (switchEnableHorizontalScrollTotals == null) {
        break missingId;
      }

      id = R.id.switchShowTotalInfo;
      SwitchCompat switchShowTotalInfo = ViewBindings.findChildViewById(rootView, id);
      if (switchShowTotalInfo == null) {
        break missingId;
      }

      // The only id here in snake case; the field built from it is toolbarTotalAmount.
      id = R.id.toolbar_totalAmount;
      Toolbar toolbarTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTotalAmount == null) {
        break missingId;
      }

      // Casts the root to LinearLayoutCompat and passes the five found views in the same order as
      // the constructor's parameters.
      return new TotalAmountSettingsLayoutBinding((LinearLayoutCompat) rootView,
          switchEnableDatePeriod, switchEnableDatePeriodDivider, switchEnableHorizontalScrollTotals,
          switchShowTotalInfo, toolbarTotalAmount);
    }
    // id still holds whichever id was being looked up when the break happened, so the message
    // reports exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
