/*
 * Binds the prefs_text_view layout, whose LinearLayout root holds text-style controls. These are
 * five image buttons for alignment, bold and italic, two for size up and down, the textColor and
 * textSize text views, and a styleLayout container. Either inflate overload builds the tree from
 * R.layout.prefs_text_view and passes its root to bind. bind looks up all ten children one by one
 * in a fixed order and stops at the first absent one. So the binding exists only when every field
 * is non-null, and callers can use any field without null checks.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class PrefsTextViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton alignCenterButton;

  @NonNull
  public final ImageButton alignLeftButton;

  @NonNull
  public final ImageButton alignRightButton;

  @NonNull
  public final ImageButton boldButton;

  @NonNull
  public final ImageButton italicButton;

  /**
   * Unlike the other fields, whose ids match their names, this one is looked up under the id
   * style_layout.
   */
  @NonNull
  public final LinearLayout styleLayout;

  @NonNull
  public final TextView textColor;

  @NonNull
  public final TextView textSize;

  @NonNull
  public final ImageButton textSizeDown;

  @NonNull
  public final ImageButton textSizeUp;

  private PrefsTextViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton alignCenterButton, @NonNull ImageButton alignLeftButton,
      @NonNull ImageButton alignRightButton, @NonNull ImageButton boldButton,
      @NonNull ImageButton italicButton, @NonNull LinearLayout styleLayout,
      @NonNull TextView textColor, @NonNull TextView textSize, @NonNull ImageButton textSizeDown,
      @NonNull ImageButton textSizeUp) {
    this.rootView = rootView;
    this.alignCenterButton = alignCenterButton;
    this.alignLeftButton = alignLeftButton;
    this.alignRightButton = alignRightButton;
    this.boldButton = boldButton;
    this.italicButton = italicButton;
    this.styleLayout = styleLayout;
    this.textColor = textColor;
    this.textSize = textSize;
    this.textSizeDown = textSizeDown;
    this.textSizeUp = textSizeUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefsTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives an unattached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefsTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false on this call, so the inflater only reads parent's layout
    // params and returns the prefs_text_view root; bind needs that root and not the parent.
    View root = inflater.inflate(R.layout.prefs_text_view, parent, false);
    if (attachToParent) {
      // Attaching with a null parent throws NullPointerException here, so a parent is required
      // when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefsTextViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      // Checks run in the order of the fields below, alignCenterButton first and textSizeUp last.
      // For example, if only boldButton and textSize are missing, id is R.id.boldButton when the
      // break happens, and only boldButton is reported.
      id = R.id.alignCenterButton;
      ImageButton alignCenterButton = ViewBindings.findChildViewById(rootView, id);
      if (alignCenterButton == null) {
        break missingId;
      }

      id = R.id.alignLeftButton;
      ImageButton alignLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (alignLeftButton == null) {
        break missingId;
      }

      id = R.id.alignRightButton;
      ImageButton alignRightButton = ViewBindings.findChildViewById(rootView, id);
      if (alignRightButton == null) {
        break missingId;
      }

      id = R.id.boldButton;
      ImageButton boldButton = ViewBindings.findChildViewById(rootView, id);
      if (boldButton == null) {
        break missingId;
      }

      id = R.id.italicButton;
      ImageButton italicButton = ViewBindings.findChildViewById(rootView, id);
      if (italicButton == null) {
        break missingId;
      }

      // The id here differs from the field name; renaming the view id in the layout means changing
      // this line.
      id = R.id.style_layout;
      // The view with this id must be a LinearLayout, or the typed lookup throws
      // ClassCastException rather than returning null.
      LinearLayout styleLayout = ViewBindings.findChildViewById(rootView, id);
      if (styleLayout == null) {
        break missingId;
      }

      id = R.id.textColor;
      TextView textColor = ViewBindings.findChildViewById(rootView, id);
      if (textColor == null) {
        break missingId;
      }

      id = R.id.textSize;
      TextView textSize = ViewBindings.findChildViewById(rootView, id);
      if (textSize == null) {
        break missingId;
      }

      id = R.id.textSizeDown;
      ImageButton textSizeDown = ViewBindings.findChildViewById(rootView, id);
      if (textSizeDown == null) {
        break missingId;
      }

      id = R.id.textSizeUp;
      ImageButton textSizeUp = ViewBindings.findChildViewById(rootView, id);
      if (textSizeUp == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast requires the prefs_text_view root to
      // stay a LinearLayout.
      return new PrefsTextViewBinding((LinearLayout) rootView, alignCenterButton, alignLeftButton,
          alignRightButton, boldButton, italicButton, styleLayout, textColor, textSize,
          textSizeDown, textSizeUp);
    }
    // Turns the id of the first missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
