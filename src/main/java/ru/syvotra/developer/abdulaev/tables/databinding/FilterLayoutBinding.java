/*
 * Gives typed access to the filter_layout layout, rooted at a LinearLayoutCompat: two period text
 * views, a radio group with month, week and year radio buttons, a drag-drop-swipe list of periods,
 * a reset image, two NestedScrollViews and two LinearLayouts. Both inflate overloads finish in
 * bind, which looks up all twelve children by ID in alphabetical order and throws on the first one
 * missing, so a returned instance never has a null view. The object only holds these references
 * and keeps no other state.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView;

import ru.syvotra.developer.abdulaev.tables.R;

public final class FilterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView periodFrom;

  @NonNull
  public final RadioGroup periodGroup;

  @NonNull
  public final TextView periodTo;

  @NonNull
  public final RadioButton periodTypeMonth;

  @NonNull
  public final RadioButton periodTypeWeek;

  @NonNull
  public final RadioButton periodTypeYear;

  @NonNull
  public final DragDropSwipeRecyclerView recyclerViewForPeriods;

  @NonNull
  public final ImageView reset;

  @NonNull
  public final LinearLayout searchedColumnsContainer;

  @NonNull
  public final NestedScrollView searchedColumnsContainerScrollView;

  @NonNull
  public final LinearLayout searchedDatesContainer;

  @NonNull
  public final NestedScrollView searchedDatesContainerScrollView;

  /**
   * Private and called only from bind, after all twelve lookups returned non-null.
   */
  private FilterLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView periodFrom, @NonNull RadioGroup periodGroup, @NonNull TextView periodTo,
      @NonNull RadioButton periodTypeMonth, @NonNull RadioButton periodTypeWeek,
      @NonNull RadioButton periodTypeYear,
      @NonNull DragDropSwipeRecyclerView recyclerViewForPeriods, @NonNull ImageView reset,
      @NonNull LinearLayout searchedColumnsContainer,
      @NonNull NestedScrollView searchedColumnsContainerScrollView,
      @NonNull LinearLayout searchedDatesContainer,
      @NonNull NestedScrollView searchedDatesContainerScrollView) {
    this.rootView = rootView;
    this.periodFrom = periodFrom;
    this.periodGroup = periodGroup;
    this.periodTo = periodTo;
    this.periodTypeMonth = periodTypeMonth;
    this.periodTypeWeek = periodTypeWeek;
    this.periodTypeYear = periodTypeYear;
    this.recyclerViewForPeriods = recyclerViewForPeriods;
    this.reset = reset;
    this.searchedColumnsContainer = searchedColumnsContainer;
    this.searchedColumnsContainerScrollView = searchedColumnsContainerScrollView;
    this.searchedDatesContainer = searchedDatesContainer;
    this.searchedDatesContainerScrollView = searchedDatesContainerScrollView;
  }

  /**
   * Returns the same root object that was passed to bind; when attachToParent was false, the
   * caller places this view in a hierarchy itself.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to generate layout params from, so the root's
   * layout attributes are not turned into params.
   */
  @NonNull
  public static FilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, not parent; attachment then happens through
    // addView, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterLayoutBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, and a break leaves it on the first absent ID. Example: if
    // periodTo is missing, periodFrom and periodGroup were found, id equals R.id.periodTo, and the
    // message names that resource.
    int id;
    missingId: {
      id = R.id.periodFrom;
      TextView periodFrom = ViewBindings.findChildViewById(rootView, id);
      if (periodFrom == null) {
        break missingId;
      }

      id = R.id.periodGroup;
      RadioGroup periodGroup = ViewBindings.findChildViewById(rootView, id);
      if (periodGroup == null) {
        break missingId;
      }

      id = R.id.periodTo;
      TextView periodTo = ViewBindings.findChildViewById(rootView, id);
      if (periodTo == null) {
        break missingId;
      }

      id = R.id.periodTypeMonth;
      RadioButton periodTypeMonth = ViewBindings.findChildViewById(rootView, id);
      if (periodTypeMonth == null) {
        break missingId;
      }

      id = R.id.periodTypeWeek;
      RadioButton periodTypeWeek = ViewBindings.findChildViewById(rootView, id);
      if (periodTypeWeek == null) {
        break missingId;
      }

      id = R.id.periodTypeYear;
      RadioButton periodTypeYear = ViewBindings.findChildViewById(rootView, id);
      if (periodTypeYear == null) {
        break missingId;
      }

      id = R.id.recyclerViewForPeriods;
      // The generic lookup infers its type from this declaration; a view of another class under
      // this ID makes the assignment throw ClassCastException rather than break.
      DragDropSwipeRecyclerView recyclerViewForPeriods = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewForPeriods == null) {
        break missingId;
      }

      id = R.id.reset;
      ImageView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.searchedColumnsContainer;
      LinearLayout searchedColumnsContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchedColumnsContainer == null) {
        break missingId;
      }

      id = R.id.searchedColumnsContainerScrollView;
      NestedScrollView searchedColumnsContainerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (searchedColumnsContainerScrollView == null) {
        break missingId;
      }

      id = R.id.searchedDatesContainer;
      LinearLayout searchedDatesContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchedDatesContainer == null) {
        break missingId;
      }

      id = R.id.searchedDatesContainerScrollView;
      NestedScrollView searchedDatesContainerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (searchedDatesContainerScrollView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayoutCompat, since none
      // of the checks above tests the root's type.
      return new FilterLayoutBinding((LinearLayoutCompat) rootView, periodFrom, periodGroup,
          periodTo, periodTypeMonth, periodTypeWeek, periodTypeYear, recyclerViewForPeriods, reset,
          searchedColumnsContainer, searchedColumnsContainerScrollView, searchedDatesContainer,
          searchedDatesContainerScrollView);
    }
    // Reached only through a break; getResourceName gives the readable name of the missing ID for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException signals the absent view; nothing here catches it, so it reaches the
    // caller of bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
