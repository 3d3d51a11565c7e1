/*
 * Holds typed references to the views of the activity_card layout so callers reach them without
 * repeated lookups. A caller either inflates the layout through an inflate method or hands an
 * existing root to bind; both paths end in bind. bind looks up each required child by ID, wraps
 * included sub-layouts in their own binding objects, and passes everything to the private
 * constructor. Every field is final and set once. The layout root must be a DrawerLayout and every
 * listed ID must exist under it, or bind throws.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.syvotra.developer.abdulaev.tables.HorScrollView;
import ru.syvotra.developer.abdulaev.tables.R;
import ru.syvotra.developer.abdulaev.tables.ScrollContainer;
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.WidthLineDrawer;

/**
 * Each public field is a view or nested binding found once in bind and never reassigned, so
 * inflating the layout again needs a new binding object.
 */
public final class ActivityCardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as DrawerLayout rather
   * than as a plain View.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView backDrawer;

  /**
   * The banner include is wrapped in its own binding, so its inner views are reached through this
   * object rather than being fields here.
   */
  @NonNull
  public final BannerAdsBinding bannerAds;

  @NonNull
  public final LinearLayout columnContainer;

  @NonNull
  public final FloatingActionButton fbAddRow;

  @NonNull
  public final HintLayoutBinding hintLayout;

  /**
   * The same instance as rootView: bind fills it by casting the root itself, not by looking up an
   * ID.
   */
  @NonNull
  public final DrawerLayout historyDrawer;

  @NonNull
  public final ImageView historyPref;

  @NonNull
  public final HorScrollView horizontalScrollView;

  @NonNull
  public final LinearLayout inputCellLayout;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recyclerHistory;

  @NonNull
  public final TextView sampleHint;

  @NonNull
  public final CircleImageView scrollTo;

  @NonNull
  public final SearchLayoutBinding searchView;

  @NonNull
  public final ScrollContainer tableView;

  /**
   * The toolbar include, bound by ActivityCardToolbarBinding, whose own root must be a Toolbar.
   */
  @NonNull
  public final ActivityCardToolbarBinding toolbarBinding;

  @NonNull
  public final CardBinding totalAmountView;

  @NonNull
  public final LinearLayoutCompat totalAmountViewContainer;

  @NonNull
  public final WidthLineDrawer widthDrawer;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null.
   */
  private ActivityCardBinding(@NonNull DrawerLayout rootView, @NonNull ImageView backDrawer,
      @NonNull BannerAdsBinding bannerAds, @NonNull LinearLayout columnContainer,
      @NonNull FloatingActionButton fbAddRow, @NonNull HintLayoutBinding hintLayout,
      @NonNull DrawerLayout historyDrawer, @NonNull ImageView historyPref,
      @NonNull HorScrollView horizontalScrollView, @NonNull LinearLayout inputCellLayout,
      @NonNull LinearLayout inputContainer, @NonNull NavigationView navView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recycler,
      @NonNull RecyclerView recyclerHistory, @NonNull TextView sampleHint,
      @NonNull CircleImageView scrollTo, @NonNull SearchLayoutBinding searchView,
      @NonNull ScrollContainer tableView, @NonNull ActivityCardToolbarBinding toolbarBinding,
      @NonNull CardBinding totalAmountView,
      @NonNull LinearLayoutCompat totalAmountViewContainer,
      @NonNull WidthLineDrawer widthDrawer) {
    this.rootView = rootView;
    this.backDrawer = backDrawer;
    this.bannerAds = bannerAds;
    this.columnContainer = columnContainer;
    this.fbAddRow = fbAddRow;
    this.hintLayout = hintLayout;
    this.historyDrawer = historyDrawer;
    this.historyPref = historyPref;
    this.horizontalScrollView = horizontalScrollView;
    this.inputCellLayout = inputCellLayout;
    this.inputContainer = inputContainer;
    this.navView = navView;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.recyclerHistory = recyclerHistory;
    this.sampleHint = sampleHint;
    this.scrollTo = scrollTo;
    this.searchView = searchView;
    this.tableView = tableView;
    this.toolbarBinding = toolbarBinding;
    this.totalAmountView = totalAmountView;
    this.totalAmountViewContainer = totalAmountViewContainer;
    this.widthDrawer = widthDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // The DrawerLayout this binding was built from, identical to historyDrawer.
    return rootView;
  }

  @NonNull
  public static ActivityCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root gets no layout params from a parent and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // is always false and attaching is done by hand below, so the inflater returns the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_card, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout that lacks a required ID fails at inflation time,
    // not on first use of a field.
    return bind(root);
  }

  @NonNull
  public static ActivityCardBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break out of the block, it still holds the ID that
    // was not found.
    int id;
    // Any null lookup breaks out of this labeled block to the throw below; only the final return
    // leaves it normally. Lookups run in a fixed order, so the first missing ID is the one
    // reported. For example, if backDrawer is present but bannerAds is absent, id equals
    // R.id.bannerAds at the break.
    missingId: {
      id = R.id.backDrawer;
      // findChildViewById searches the root's children, not the root itself, and returns null when
      // nothing matches.
      ImageView backDrawer = ViewBindings.findChildViewById(rootView, id);
      if (backDrawer == null) {
        break missingId;
      }

      id = R.id.bannerAds;
      View bannerAds = ViewBindings.findChildViewById(rootView, id);
      if (bannerAds == null) {
        break missingId;
      }
      // The found include is handed to that layout's own bind, which resolves its inner views;
      // this method only checks that the include exists.
      BannerAdsBinding bindingBannerAds = BannerAdsBinding.bind(bannerAds);

      id = R.id.columnContainer;
      LinearLayout columnContainer = ViewBindings.findChildViewById(rootView, id);
      if (columnContainer == null) {
        break missingId;
      }

      id = R.id.fbAddRow;
      FloatingActionButton fbAddRow = ViewBindings.findChildViewById(rootView, id);
      if (fbAddRow == null) {
        break missingId;
      }

      id = R.id.hintLayout;
      View hintLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintLayout == null) {
        break missingId;
      }
      HintLayoutBinding bindingHintLayout = HintLayoutBinding.bind(hintLayout);

      // No lookup here: the root is cast directly. A root that is not a DrawerLayout fails with
      // ClassCastException at this point, before the remaining IDs are checked.
      DrawerLayout historyDrawer = (DrawerLayout) rootView;

      id = R.id.historyPref;
      ImageView historyPref = ViewBindings.findChildViewById(rootView, id);
      if (historyPref == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.inputCellLayout;
      LinearLayout inputCellLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputCellLayout == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      // The ID is nav_view while the field is navView; the ID name is what the error message shows
      // if this view is absent.
      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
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

      id = R.id.recyclerHistory;
      RecyclerView recyclerHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHistory == null) {
        break missingId;
      }

      id = R.id.sampleHint;
      TextView sampleHint = ViewBindings.findChildViewById(rootView, id);
      if (sampleHint == null) {
        break missingId;
      }

      id = R.id.scrollTo;
      CircleImageView scrollTo = ViewBindings.findChildViewById(rootView, id);
      if (scrollTo == null) {
        break missingId;
      }

      id = R.id.searchView;
      View searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }
      // The search include gets its own binding in the same way as the banner and hint includes.
      SearchLayoutBinding bindingSearchView = SearchLayoutBinding.bind(searchView);

      id = R.id.tableView;
      ScrollContainer tableView = ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      id = R.id.toolbar_binding;
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      ActivityCardToolbarBinding bindingToolbarBinding = ActivityCardToolbarBinding.bind(toolbarBinding);

      id = R.id.totalAmountView;
      View totalAmountView = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountView == null) {
        break missingId;
      }
      // The total-amount include is bound as a CardBinding, while its surrounding container is
      // looked up separately as a plain view.
      CardBinding bindingTotalAmountView = CardBinding.bind(totalAmountView);

      id = R.id.totalAmountViewContainer;
      LinearLayoutCompat totalAmountViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountViewContainer == null) {
        break missingId;
      }

      id = R.id.widthDrawer;
      // The result is cast to the declared type, so a view of another class carrying this ID
      // throws ClassCastException rather than yielding null.
      WidthLineDrawer widthDrawer = ViewBindings.findChildViewById(rootView, id);
      if (widthDrawer == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for the private field, so
      // rootView and historyDrawer hold one instance.
      return new ActivityCardBinding((DrawerLayout) rootView, backDrawer, bindingBannerAds,
          columnContainer, fbAddRow, bindingHintLayout, historyDrawer, historyPref,
          horizontalScrollView, inputCellLayout, inputContainer, navView, progressBar, recycler,
          recyclerHistory, sampleHint, scrollTo, bindingSearchView, tableView, bindingToolbarBinding,
          bindingTotalAmountView, totalAmountViewContainer, widthDrawer);
    }
    // Turns the numeric ID into its full resource name, in package:type/entry form, for the
    // message; a missing progressBar yields a name ending in id/progressBar. If the ID itself is
    // unknown, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown whenever the block is left by break, so bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
