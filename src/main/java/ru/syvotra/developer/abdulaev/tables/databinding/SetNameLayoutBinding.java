/*
 * Binds the set_name_layout children description, editTextSetName and toolbar, all required,
 * beneath a LinearLayout root. The inflate overloads produce the root and delegate to bind. bind
 * looks the three children up in that order and either builds the binding or throws, naming the
 * first missing one.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class SetNameLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText description;

  @NonNull
  public final EditText editTextSetName;

  /**
   * Typed as the AndroidX appcompat Toolbar, so the view with this id in the layout must be that
   * class or a subclass of it.
   */
  @NonNull
  public final Toolbar toolbar;

  private SetNameLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText description,
      @NonNull EditText editTextSetName, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.description = description;
    this.editTextSetName = editTextSetName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetNameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetNameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent if one is given. The view is attached only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.set_name_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetNameLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // Lookup order decides the error text: if both description and toolbar are missing, only
    // description is reported.
    missingId: {
      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.editTextSetName;
      EditText editTextSetName = ViewBindings.findChildViewById(rootView, id);
      if (editTextSetName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // bind expects a LinearLayout root; any other root type makes this cast throw.
      return new SetNameLayoutBinding((LinearLayout) rootView, description, editTextSetName,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
