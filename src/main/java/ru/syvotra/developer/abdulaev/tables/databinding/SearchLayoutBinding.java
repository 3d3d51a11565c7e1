/*
 * Binds the search_layout views under a LinearLayout root: four ImageViews (check, clearText,
 * delete, filter) and one EditText (editText). inflate reads the layout and calls bind, which
 * finds check, clearText, delete, editText and filter in turn. If any is missing, bind throws a
 * NullPointerException naming the first absent id; otherwise the returned object exposes all of
 * them as non-null final fields.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

/**
 * Instances are created only through bind, because the constructor is private.
 */
public final class SearchLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final ImageView clearText;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView filter;

  private SearchLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView check,
      @NonNull ImageView clearText, @NonNull ImageView delete, @NonNull EditText editText,
      @NonNull ImageView filter) {
    this.rootView = rootView;
    this.check = check;
    this.clearText = clearText;
    this.delete = delete;
    this.editText = editText;
    this.filter = filter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the root gets no layout params
    // from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the manual addView below is what makes attachToParent work,
    // and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // Breaking out of this block skips the return, so control reaches the throw only when some
    // lookup came back null.
    missingId: {
      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.clearText;
      ImageView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.filter;
      ImageView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      // The cast to LinearLayout fails with ClassCastException if bind receives a root of another
      // type.
      return new SearchLayoutBinding((LinearLayout) rootView, check, clearText, delete, editText,
          filter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
