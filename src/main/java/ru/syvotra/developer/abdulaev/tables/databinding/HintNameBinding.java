/*
 * Binds the hint_name layout, a LinearLayout root with an isShown icon, a remove icon and a text
 * item. inflate creates the views and passes the root to bind. bind looks up each child by id and
 * builds the binding only when all three are found; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class HintNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * isShown and remove are both ImageView, so a layout that swaps their ids binds them to the
   * wrong fields without error.
   */
  @NonNull
  public final ImageView isShown;

  @NonNull
  public final ImageView remove;

  @NonNull
  public final TextView textItem;

  private HintNameBinding(@NonNull LinearLayout rootView, @NonNull ImageView isShown,
      @NonNull ImageView remove, @NonNull TextView textItem) {
    this.rootView = rootView;
    this.isShown = isShown;
    this.remove = remove;
    this.textItem = textItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HintNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HintNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds the root itself, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.hint_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HintNameBinding bind(@NonNull View rootView) {
    int id;
    // Example: with remove missing, isShown is found, id becomes R.id.remove, the null check
    // breaks out, and the thrown message names remove.
    missingId: {
      id = R.id.isShown;
      ImageView isShown = ViewBindings.findChildViewById(rootView, id);
      if (isShown == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.textItem;
      TextView textItem = ViewBindings.findChildViewById(rootView, id);
      if (textItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the view given to bind is a LinearLayout.
      return new HintNameBinding((LinearLayout) rootView, isShown, remove, textItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
