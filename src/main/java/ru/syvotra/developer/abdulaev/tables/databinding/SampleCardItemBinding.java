/*
 * Resolves the six required children of sample_card_item into public typed fields beneath a
 * FrameLayout root. Both inflate overloads end in bind, which checks dragSample,
 * sampleColumnContainer, sampleColumnScrollContainer, sampleContainer, sampleMenu and sampleName
 * in that order. It throws on the first one not found, so a returned object never holds a null
 * view. getRoot hands back the same FrameLayout the lookups were made on.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

/**
 * The private constructor leaves bind as the only way to create an instance, and that is what
 * guarantees every field below was found.
 */
public final class SampleCardItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton dragSample;

  @NonNull
  public final LinearLayout sampleColumnContainer;

  @NonNull
  public final HorizontalScrollView sampleColumnScrollContainer;

  @NonNull
  public final LinearLayout sampleContainer;

  @NonNull
  public final ImageButton sampleMenu;

  @NonNull
  public final TextView sampleName;

  private SampleCardItemBinding(@NonNull FrameLayout rootView, @NonNull ImageButton dragSample,
      @NonNull LinearLayout sampleColumnContainer,
      @NonNull HorizontalScrollView sampleColumnScrollContainer,
      @NonNull LinearLayout sampleContainer, @NonNull ImageButton sampleMenu,
      @NonNull TextView sampleName) {
    this.rootView = rootView;
    this.dragSample = dragSample;
    this.sampleColumnContainer = sampleColumnContainer;
    this.sampleColumnScrollContainer = sampleColumnScrollContainer;
    this.sampleContainer = sampleContainer;
    this.sampleMenu = sampleMenu;
    this.sampleName = sampleName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout params are ignored; the three-argument overload with
    // a parent keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the view is added by hand below, so passing
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sample_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleCardItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // The first lookup that returns null jumps past the constructor to the exception, so no
    // partial binding is ever built.
    missingId: {
      id = R.id.dragSample;
      ImageButton dragSample = ViewBindings.findChildViewById(rootView, id);
      if (dragSample == null) {
        break missingId;
      }

      id = R.id.sampleColumnContainer;
      LinearLayout sampleColumnContainer = ViewBindings.findChildViewById(rootView, id);
      if (sampleColumnContainer == null) {
        break missingId;
      }

      id = R.id.sampleColumnScrollContainer;
      // The local is typed as the platform HorizontalScrollView, so a view with this id of an
      // unrelated type fails this assignment with ClassCastException.
      HorizontalScrollView sampleColumnScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (sampleColumnScrollContainer == null) {
        break missingId;
      }

      id = R.id.sampleContainer;
      LinearLayout sampleContainer = ViewBindings.findChildViewById(rootView, id);
      if (sampleContainer == null) {
        break missingId;
      }

      id = R.id.sampleMenu;
      ImageButton sampleMenu = ViewBindings.findChildViewById(rootView, id);
      if (sampleMenu == null) {
        break missingId;
      }

      id = R.id.sampleName;
      TextView sampleName = ViewBindings.findChildViewById(rootView, id);
      if (sampleName == null) {
        break missingId;
      }

      return new SampleCardItemBinding((FrameLayout) rootView, dragSample, sampleColumnContainer,
          sampleColumnScrollContainer, sampleContainer, sampleMenu, sampleName);
    }
    // The message carries the full resource name, for example "Missing required view with ID:
    // package:id/sampleMenu" when sampleMenu is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
