/*
 * Gives typed access to the hint layout: a LinearLayout root with a circular image from the
 * CircleImageView library, a remove image, two text views and a value container. Both inflate
 * overloads end in bind, which resolves the five children by ID and throws, naming the first one
 * absent.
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

import de.hdodenhof.circleimageview.CircleImageView;

import ru.syvotra.developer.abdulaev.tables.R;

public final class HintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView imageItem;

  @NonNull
  public final ImageView remove;

  @NonNull
  public final TextView textItem;

  @NonNull
  public final TextView titleItem;

  @NonNull
  public final LinearLayout valueContainer;

  private HintBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView imageItem,
      @NonNull ImageView remove, @NonNull TextView textItem, @NonNull TextView titleItem,
      @NonNull LinearLayout valueContainer) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.remove = remove;
    this.textItem = textItem;
    this.titleItem = titleItem;
    this.valueContainer = valueContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false, so the layout root is returned; addView attaches it only when asked, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HintBinding bind(@NonNull View rootView) {
    // Holds the ID being resolved, checked in the order imageItem, remove, textItem, titleItem,
    // valueContainer; a break leaves it on the first missing one, for example R.id.textItem when
    // only that view is absent.
    int id;
    missingId: {
      id = R.id.imageItem;
      // If this ID belongs to a view that is not a CircleImageView, the assignment throws
      // ClassCastException instead of breaking.
      CircleImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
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

      id = R.id.titleItem;
      TextView titleItem = ViewBindings.findChildViewById(rootView, id);
      if (titleItem == null) {
        break missingId;
      }

      id = R.id.valueContainer;
      LinearLayout valueContainer = ViewBindings.findChildViewById(rootView, id);
      if (valueContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a LinearLayout.
      return new HintBinding((LinearLayout) rootView, imageItem, remove, textItem, titleItem,
          valueContainer);
    }
    // Reached only by a break; the readable resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
