/*
 * Keeps typed references to the preview_card views so callers need no id lookups of their own.
 * Both inflate overloads read the layout and hand its root to bind. bind resolves the required
 * children in a fixed order and builds the object only when all of them are present; otherwise it
 * throws, naming the first absent id. The totalAmountView child is turned into a CardBinding in
 * the same pass, and getRoot returns the RelativeLayout the lookups ran against.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.HorScrollView;
import ru.syvotra.developer.abdulaev.tables.R;
import ru.syvotra.developer.abdulaev.tables.ScrollContainer;

public final class PreviewCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout columnContainer;

  @NonNull
  public final HorScrollView horizontalScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ScrollContainer tableView;

  /**
   * Holds the CardBinding built from the view with id totalAmountView, not that view itself.
   */
  @NonNull
  public final CardBinding totalAmountView;

  @NonNull
  public final FrameLayout totalAmountViewContainer;

  private PreviewCardBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout columnContainer, @NonNull HorScrollView horizontalScrollView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recycler,
      @NonNull ScrollContainer tableView, @NonNull CardBinding totalAmountView,
      @NonNull FrameLayout totalAmountViewContainer) {
    this.rootView = rootView;
    this.columnContainer = columnContainer;
    this.horizontalScrollView = horizontalScrollView;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.tableView = tableView;
    this.totalAmountView = totalAmountView;
    this.totalAmountViewContainer = totalAmountViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root's XML layout params, since it has no container
    // type to build them for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so parent only supplies layout params. Attaching is
    // done below and needs a non-null parent when attachToParent is true, or addView fails with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.preview_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // A null lookup breaks out of this labeled block to the throw, so only a complete set of views
    // reaches the return inside it.
    missingId: {
      id = R.id.columnContainer;
      LinearLayout columnContainer = ViewBindings.findChildViewById(rootView, id);
      if (columnContainer == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tableView;
      ScrollContainer tableView = ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      id = R.id.totalAmountView;
      View totalAmountView = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountView == null) {
        break missingId;
      }
      // Binding the card here means its own lookups run before totalAmountViewContainer is
      // checked.
      CardBinding binding_totalAmountView = CardBinding.bind(totalAmountView);

      id = R.id.totalAmountViewContainer;
      FrameLayout totalAmountViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountViewContainer == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; any other root type throws ClassCastException
      // here, after all children were found.
      return new PreviewCardBinding((RelativeLayout) rootView, columnContainer,
          horizontalScrollView, progressBar, recycler, tableView, binding_totalAmountView,
          totalAmountViewContainer);
    }
    // If progressBar and recycler were both absent, only progressBar is named, as in "Missing
    // required view with ID: package:id/progressBar", because getResourceName returns package,
    // type and entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
