/*
 * Gives typed access to the two required children of the row layout, with cardForTotalsForDay held
 * as a nested CardBinding. The inflate overloads read the layout and pass its root to bind. bind
 * looks up cardForTotalsForDay and then cellContainer, and returns a binding only when both exist;
 * otherwise it throws with the name of the first missing id.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

public final class RowBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Wraps the view found under id cardForTotalsForDay, built by CardBinding.bind during this
   * binding's own lookup.
   */
  @NonNull
  public final CardBinding cardForTotalsForDay;

  @NonNull
  public final LinearLayoutCompat cellContainer;

  private RowBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CardBinding cardForTotalsForDay, @NonNull LinearLayoutCompat cellContainer) {
    this.rootView = rootView;
    this.cardForTotalsForDay = cardForTotalsForDay;
    this.cellContainer = cellContainer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens on the next
    // lines and needs parent to be non-null.
    View root = inflater.inflate(R.layout.row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.cardForTotalsForDay;
      View cardForTotalsForDay = ViewBindings.findChildViewById(rootView, id);
      if (cardForTotalsForDay == null) {
        break missingId;
      }
      // The card is bound before cellContainer is looked up, so its lookups run even if
      // cellContainer turns out to be missing.
      CardBinding binding_cardForTotalsForDay = CardBinding.bind(cardForTotalsForDay);

      id = R.id.cellContainer;
      LinearLayoutCompat cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new RowBinding((LinearLayoutCompat) rootView, binding_cardForTotalsForDay,
          cellContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
