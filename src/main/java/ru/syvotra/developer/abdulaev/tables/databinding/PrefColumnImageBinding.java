/*
 * Gives typed access to the pref_column_image layout: a background-color text and a radio group
 * with two radio buttons. Inflating a new view and binding an existing one both end in bind. bind
 * resolves the four ids in a fixed order and either builds the object or throws, naming the first
 * absent id.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class PrefColumnImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backColor;

  @NonNull
  public final RadioButton cutImageRB;

  /**
   * Held beside cutImageRB and putImageRB as a separate reference; which button is checked is read
   * from the views themselves and is not stored here.
   */
  @NonNull
  public final RadioGroup imageViewSettingInCellRG;

  @NonNull
  public final RadioButton putImageRB;

  private PrefColumnImageBinding(@NonNull LinearLayout rootView, @NonNull TextView backColor,
      @NonNull RadioButton cutImageRB, @NonNull RadioGroup imageViewSettingInCellRG,
      @NonNull RadioButton putImageRB) {
    this.rootView = rootView;
    this.backColor = backColor;
    this.cutImageRB = cutImageRB;
    this.imageViewSettingInCellRG = imageViewSettingInCellRG;
    this.putImageRB = putImageRB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefColumnImageBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form suits views that the caller adds somewhere later; no parent layout params
    // are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefColumnImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pref_column_image, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must pass the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefColumnImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The lookup order is backColor, cutImageRB, imageViewSettingInCellRG, then putImageRB. If
    // both buttons were missing, only cutImageRB would be reported.
    missingId: {
      id = R.id.backColor;
      TextView backColor = ViewBindings.findChildViewById(rootView, id);
      if (backColor == null) {
        break missingId;
      }

      id = R.id.cutImageRB;
      RadioButton cutImageRB = ViewBindings.findChildViewById(rootView, id);
      if (cutImageRB == null) {
        break missingId;
      }

      id = R.id.imageViewSettingInCellRG;
      RadioGroup imageViewSettingInCellRG = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSettingInCellRG == null) {
        break missingId;
      }

      id = R.id.putImageRB;
      RadioButton putImageRB = ViewBindings.findChildViewById(rootView, id);
      if (putImageRB == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout, and it runs only after all four views
      // were found.
      return new PrefColumnImageBinding((LinearLayout) rootView, backColor, cutImageRB,
          imageViewSettingInCellRG, putImageRB);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
