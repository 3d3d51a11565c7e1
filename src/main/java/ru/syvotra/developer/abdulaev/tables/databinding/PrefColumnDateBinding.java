/*
 * Wraps the pref_column_date layout, exposing its height switch, its background-color text and its
 * nested date block as final fields. inflate builds the view tree and hands the root to bind,
 * which checks the three ids in order and throws on the first one that is absent. Only then does
 * the private constructor run.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class PrefColumnDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat allowChangingHeight;

  @NonNull
  public final TextView backColor;

  /**
   * The nested datePref view is exposed through PrefDateBinding, so its own children are reached
   * through this field rather than by id.
   */
  @NonNull
  public final PrefDateBinding datePref;

  private PrefColumnDateBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat allowChangingHeight, @NonNull TextView backColor,
      @NonNull PrefDateBinding datePref) {
    this.rootView = rootView;
    this.allowChangingHeight = allowChangingHeight;
    this.backColor = backColor;
    this.datePref = datePref;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefColumnDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefColumnDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned View is the layout root and not the parent; the
    // parent only shapes the layout params.
    View root = inflater.inflate(R.layout.pref_column_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefColumnDateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.allowChangingHeight;
      SwitchCompat allowChangingHeight = ViewBindings.findChildViewById(rootView, id);
      if (allowChangingHeight == null) {
        break missingId;
      }

      id = R.id.backColor;
      TextView backColor = ViewBindings.findChildViewById(rootView, id);
      if (backColor == null) {
        break missingId;
      }

      id = R.id.datePref;
      View datePref = ViewBindings.findChildViewById(rootView, id);
      if (datePref == null) {
        break missingId;
      }
      // bind on the nested view runs only after the null check above has confirmed that datePref
      // exists.
      PrefDateBinding binding_datePref = PrefDateBinding.bind(datePref);

      return new PrefColumnDateBinding((LinearLayout) rootView, allowChangingHeight, backColor,
          binding_datePref);
    }
    // id is still set to the lookup that failed. For example, R.id.backColor when only the switch
    // was found, which getResourceName turns into a package:id/backColor name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
