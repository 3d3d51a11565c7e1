/*
 * Binds the toolbar_pref layout, whose root is itself a Toolbar, and exposes its reset button. The
 * inflate overloads inflate the layout, optionally add it to a parent, and then call bind. bind
 * looks up each required child by id and builds the binding, or throws a NullPointerException
 * naming the id it could not find.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class ToolbarPrefBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageButton reset;

  /**
   * Same object as rootView, because the layout's root is the toolbar itself.
   */
  @NonNull
  public final Toolbar toolbar;

  private ToolbarPrefBinding(@NonNull Toolbar rootView, @NonNull ImageButton reset,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.reset = reset;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarPrefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarPrefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind always receives the inflated root itself; attaching to
    // parent happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_pref, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarPrefBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.reset;
      // Searches the views under rootView for the reset id; a null result leaves the block with id
      // still set to reset.
      ImageButton reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      // No lookup is needed: the root is cast to Toolbar, and it must be one or the cast throws
      // ClassCastException.
      Toolbar toolbar = (Toolbar) rootView;

      return new ToolbarPrefBinding((Toolbar) rootView, reset, toolbar);
    }
    // Reached only by a break, so id holds the resource id that was not found; getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
