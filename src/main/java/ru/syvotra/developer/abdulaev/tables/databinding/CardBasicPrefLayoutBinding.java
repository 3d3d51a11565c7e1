/*
 * Binds card_basic_pref_layout, a LinearLayout of preference controls: a color label with its
 * reset image, a height value with down and up buttons, a horizontal-scroll switch, and an
 * included total-amount settings block. bind looks up the six direct widgets, then finds the
 * included block and passes its view to TotalAmountSettingsLayoutBinding.bind. The nested views
 * therefore come back as a child holder rather than raw views. A missing ID stops binding with an
 * exception that names it; otherwise the private constructor stores every reference once.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class CardBasicPrefLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView counterColor;

  @NonNull
  public final TextView heightSize;

  @NonNull
  public final ImageButton heightSizeDown;

  @NonNull
  public final ImageButton heightSizeUp;

  @NonNull
  public final ImageView resetCellCounterColor;

  @NonNull
  public final SwitchCompat switchEnableHorizontalScrollItems;

  /**
   * Holds a whole binding object for the included block, not a view. The included view itself is
   * reached through this field's getRoot.
   */
  @NonNull
  public final TotalAmountSettingsLayoutBinding totalAmountSettings;

  private CardBasicPrefLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView counterColor, @NonNull TextView heightSize,
      @NonNull ImageButton heightSizeDown, @NonNull ImageButton heightSizeUp,
      @NonNull ImageView resetCellCounterColor,
      @NonNull SwitchCompat switchEnableHorizontalScrollItems,
      @NonNull TotalAmountSettingsLayoutBinding totalAmountSettings) {
    this.rootView = rootView;
    this.counterColor = counterColor;
    this.heightSize = heightSize;
    this.heightSizeDown = heightSizeDown;
    this.heightSizeUp = heightSizeUp;
    this.resetCellCounterColor = resetCellCounterColor;
    this.switchEnableHorizontalScrollItems = switchEnableHorizontalScrollItems;
    this.totalAmountSettings = totalAmountSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBasicPrefLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardBasicPrefLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. If attachToParent is true with a null parent, the
    // addView call below throws a NullPointerException.
    View root = inflater.inflate(R.layout.card_basic_pref_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBasicPrefLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    // Lookups run top to bottom, and each sets id first. The first null result breaks out with id
    // naming that view, so later views are never searched.
    missingId: {
      id = R.id.counterColor;
      TextView counterColor = ViewBindings.findChildViewById(rootView, id);
      if (counterColor == null) {
        break missingId;
      }

      id = R.id.heightSize;
      TextView heightSize = ViewBindings.findChildViewById(rootView, id);
      if (heightSize == null) {
        break missingId;
      }

      id = R.id.heightSizeDown;
      ImageButton heightSizeDown = ViewBindings.findChildViewById(rootView, id);
      if (heightSizeDown == null) {
        break missingId;
      }

      id = R.id.heightSizeUp;
      ImageButton heightSizeUp = ViewBindings.findChildViewById(rootView, id);
      if (heightSizeUp == null) {
        break missingId;
      }

      id = R.id.resetCellCounterColor;
      ImageView resetCellCounterColor = ViewBindings.findChildViewById(rootView, id);
      if (resetCellCounterColor == null) {
        break missingId;
      }

      id = R.id.switchEnableHorizontalScrollItems;
      // The variable's type selects the appcompat SwitchCompat. A plain framework Switch under
      // this ID would throw ClassCastException instead of being reported as missing.
      SwitchCompat switchEnableHorizontalScrollItems = ViewBindings.findChildViewById(rootView, id);
      if (switchEnableHorizontalScrollItems == null) {
        break missingId;
      }

      id = R.id.totalAmountSettings;
      // Found as a plain View because only the nested holder, built on the next line, is kept in
      // the binding.
      View totalAmountSettings = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountSettings == null) {
        break missingId;
      }
      // Runs only after the included view was found. Its own required-view checks happen inside
      // that bind call, so a failure there comes from the nested holder, not from the break path
      // here.
      TotalAmountSettingsLayoutBinding binding_totalAmountSettings = TotalAmountSettingsLayoutBinding.bind(totalAmountSettings);

      // The root is cast to LinearLayout only after all seven lookups succeed, so a wrong root
      // type surfaces here as ClassCastException.
      return new CardBasicPrefLayoutBinding((LinearLayout) rootView, counterColor, heightSize,
          heightSizeDown, heightSizeUp, resetCellCounterColor, switchEnableHorizontalScrollItems,
          binding_totalAmountSettings);
    }
    // id holds the ID from the failed step. For example, if heightSizeUp is absent, the message
    // ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
