/*
 * Binds the hint_layout layout, a LinearLayout root with an add-list icon, an edit button, a hint
 * container and two DragDropSwipeRecyclerView lists for entities and tabs. inflate builds the view
 * tree, and bind resolves the five children by id in order. It stops at the first missing one with
 * a NullPointerException that names it, so a returned binding has every field non-null.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView;

import ru.syvotra.developer.abdulaev.tables.R;

public final class HintLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addList;

  @NonNull
  public final ImageButton edit;

  @NonNull
  public final LinearLayout hintContainer;

  /**
   * recyclerEntity and recyclerTab share a type, so only their ids tell them apart; ids swapped in
   * the layout swap the fields without any error.
   */
  @NonNull
  public final DragDropSwipeRecyclerView recyclerEntity;

  @NonNull
  public final DragDropSwipeRecyclerView recyclerTab;

  private HintLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView addList,
      @NonNull ImageButton edit, @NonNull LinearLayout hintContainer,
      @NonNull DragDropSwipeRecyclerView recyclerEntity,
      @NonNull DragDropSwipeRecyclerView recyclerTab) {
    this.rootView = rootView;
    this.addList = addList;
    this.edit = edit;
    this.hintContainer = hintContainer;
    this.recyclerEntity = recyclerEntity;
    this.recyclerTab = recyclerTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HintLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HintLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand after inflating, so attachToParent set to true with a null
    // parent throws.
    View root = inflater.inflate(R.layout.hint_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HintLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which id is reported when several are missing: addList, edit,
    // hintContainer, recyclerEntity, then recyclerTab.
    missingId: {
      id = R.id.addList;
      ImageView addList = ViewBindings.findChildViewById(rootView, id);
      if (addList == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageButton edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.hintContainer;
      LinearLayout hintContainer = ViewBindings.findChildViewById(rootView, id);
      if (hintContainer == null) {
        break missingId;
      }

      id = R.id.recyclerEntity;
      DragDropSwipeRecyclerView recyclerEntity = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEntity == null) {
        break missingId;
      }

      id = R.id.recyclerTab;
      DragDropSwipeRecyclerView recyclerTab = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTab == null) {
        break missingId;
      }

      return new HintLayoutBinding((LinearLayout) rootView, addList, edit, hintContainer,
          recyclerEntity, recyclerTab);
    }
    // Reached only after a break, because the success path returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
