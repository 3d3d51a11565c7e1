/*
 * Binds the activity_main layout to typed view fields. inflate builds the view tree, and bind
 * looks up the add-page button, floating action button, ad text, tabs, toolbar and view pager by
 * id. bind stops at the first missing view and throws a NullPointerException naming its id, so a
 * returned binding holds all six views. The constructor is private, so instances come only from
 * bind.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import ru.syvotra.developer.abdulaev.tables.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The root is held as a ViewGroup, so bind casts whatever view it receives; a root that is not a
   * ViewGroup throws ClassCastException there.
   */
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final ImageView addPageButton;

  @NonNull
  public final FloatingActionButton fbMain;

  @NonNull
  public final TextView notLikeAdView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityMainBinding(@NonNull ViewGroup rootView, @NonNull ImageView addPageButton,
      @NonNull FloatingActionButton fbMain, @NonNull TextView notLikeAdView,
      @NonNull TabLayout tabs, @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.addPageButton = addPageButton;
    this.fbMain = fbMain;
    this.notLikeAdView = notLikeAdView;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have nothing to resolve against and are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with false and then added by hand, so attachToParent set to
    // true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still names the view that
      // was not found. For example, a missing toolbar leaves id at R.id.toolbar, and that is the
      // name reported.
      id = R.id.addPageButton;
      ImageView addPageButton = ViewBindings.findChildViewById(rootView, id);
      if (addPageButton == null) {
        break missingId;
      }

      id = R.id.fbMain;
      FloatingActionButton fbMain = ViewBindings.findChildViewById(rootView, id);
      if (fbMain == null) {
        break missingId;
      }

      id = R.id.notLikeAdView;
      TextView notLikeAdView = ViewBindings.findChildViewById(rootView, id);
      if (notLikeAdView == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityMainBinding((ViewGroup) rootView, addPageButton, fbMain, notLikeAdView,
          tabs, toolbar, viewPager);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
