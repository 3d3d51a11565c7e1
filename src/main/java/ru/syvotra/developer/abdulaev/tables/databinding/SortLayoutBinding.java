/*
 * Binds the sort_layout resource, giving typed access to two radio groups, their radio buttons, a
 * column container and a save switch. inflate creates the tree and passes its root to bind, or
 * bind is called on a root the caller already has. bind resolves each view by id in a fixed order
 * and throws, naming the first missing id, before any instance is built. Only a fully resolved
 * tree becomes a SortLayoutBinding.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

/**
 * The fields are final and assigned once, so each one refers to the same widget for the lifetime
 * of the binding.
 */
public final class SortLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout columnContainer;

  @NonNull
  public final RadioButton directionDown;

  @NonNull
  public final RadioButton directionUp;

  /**
   * Both RadioGroups and their buttons are bound separately, so a button can be reached directly
   * without going through its group.
   */
  @NonNull
  public final RadioGroup globalSortGroup;

  @NonNull
  public final SwitchCompat saveSort;

  @NonNull
  public final RadioButton sortColumn;

  @NonNull
  public final RadioButton sortDateChange;

  @NonNull
  public final RadioButton sortDefault;

  @NonNull
  public final RadioGroup sortDirection;

  @NonNull
  public final RadioButton sortPriority;

  /**
   * Private, so instances come only from bind, where every argument has already been checked for
   * null.
   */
  private SortLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout columnContainer,
      @NonNull RadioButton directionDown, @NonNull RadioButton directionUp,
      @NonNull RadioGroup globalSortGroup, @NonNull SwitchCompat saveSort,
      @NonNull RadioButton sortColumn, @NonNull RadioButton sortDateChange,
      @NonNull RadioButton sortDefault, @NonNull RadioGroup sortDirection,
      @NonNull RadioButton sortPriority) {
    this.rootView = rootView;
    this.columnContainer = columnContainer;
    this.directionDown = directionDown;
    this.directionUp = directionUp;
    this.globalSortGroup = globalSortGroup;
    this.saveSort = saveSort;
    this.sortColumn = sortColumn;
    this.sortDateChange = sortDateChange;
    this.sortDefault = sortDefault;
    this.sortDirection = sortDirection;
    this.sortPriority = sortPriority;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated without a container to apply its layout attributes
    // against and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout's own root, which bind needs, rather than
    // the parent.
    View root = inflater.inflate(R.layout.sort_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Lookups run in alphabetical id order, and each null result breaks to the error path below
    // this block.
    missingId: {
      id = R.id.columnContainer;
      // The lookup searches beneath rootView, so views nested inside groups or containers are
      // found by id.
      LinearLayout columnContainer = ViewBindings.findChildViewById(rootView, id);
      if (columnContainer == null) {
        break missingId;
      }

      id = R.id.directionDown;
      RadioButton directionDown = ViewBindings.findChildViewById(rootView, id);
      if (directionDown == null) {
        break missingId;
      }

      id = R.id.directionUp;
      RadioButton directionUp = ViewBindings.findChildViewById(rootView, id);
      if (directionUp == null) {
        break missingId;
      }

      id = R.id.globalSortGroup;
      RadioGroup globalSortGroup = ViewBindings.findChildViewById(rootView, id);
      if (globalSortGroup == null) {
        break missingId;
      }

      id = R.id.saveSort;
      SwitchCompat saveSort = ViewBindings.findChildViewById(rootView, id);
      if (saveSort == null) {
        break missingId;
      }

      id = R.id.sortColumn;
      RadioButton sortColumn = ViewBindings.findChildViewById(rootView, id);
      if (sortColumn == null) {
        break missingId;
      }

      id = R.id.sortDateChange;
      RadioButton sortDateChange = ViewBindings.findChildViewById(rootView, id);
      if (sortDateChange == null) {
        break missingId;
      }

      id = R.id.sortDefault;
      RadioButton sortDefault = ViewBindings.findChildViewById(rootView, id);
      if (sortDefault == null) {
        break missingId;
      }

      id = R.id.sortDirection;
      RadioGroup sortDirection = ViewBindings.findChildViewById(rootView, id);
      if (sortDirection == null) {
        break missingId;
      }

      id = R.id.sortPriority;
      RadioButton sortPriority = ViewBindings.findChildViewById(rootView, id);
      if (sortPriority == null) {
        break missingId;
      }

      // The layout's root must be a plain LinearLayout, or this cast throws ClassCastException.
      return new SortLayoutBinding((LinearLayout) rootView, columnContainer, directionDown,
          directionUp, globalSortGroup, saveSort, sortColumn, sortDateChange, sortDefault,
          sortDirection, sortPriority);
    }
    // id holds the id of the lookup that failed, since each assignment precedes its check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
