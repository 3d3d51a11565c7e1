/*
 * Holds typed references to the views of the activity_card_toolbar layout, whose root is a
 * Toolbar. Callers get an instance either by inflating the layout through an inflate method or by
 * calling bind on an already inflated toolbar, for example the include that ActivityCardBinding
 * passes in. bind finds every required child by ID in a fixed order and builds the object through
 * the private constructor. It throws when any ID is missing. Unlike the card layout, this one has
 * no nested includes, so every field is a plain view.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

/**
 * All fields are final and filled once by bind; the object keeps no other state.
 */
public final class ActivityCardToolbarBinding implements ViewBinding {
  /**
   * Private; getRoot returns it already typed as Toolbar.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView addElement;

  @NonNull
  public final ImageView addRow;

  @NonNull
  public final ImageView addTotal;

  @NonNull
  public final ImageView basicPref;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final ImageView contactPick;

  @NonNull
  public final ImageView copy;

  @NonNull
  public final ImageView cut;

  @NonNull
  public final ImageView deleteElement;

  @NonNull
  public final ImageView duplicateRows;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final ImageView editCellImage;

  /**
   * The only switch among the toolbar's controls. Being a SwitchCompat, it carries checked state,
   * unlike the ImageView buttons around it.
   */
  @NonNull
  public final SwitchCompat editCellSwitch;

  @NonNull
  public final ImageView elementFormat;

  @NonNull
  public final ImageView elementSetting;

  @NonNull
  public final ImageView history;

  @NonNull
  public final ImageView moreMenu;

  @NonNull
  public final ImageView moveToLeft;

  @NonNull
  public final ImageView moveToRight;

  @NonNull
  public final ImageView paste;

  @NonNull
  public final ImageView phoneOption;

  @NonNull
  public final ImageView save;

  /**
   * A platform HorizontalScrollView, not the app's own ScrollContainer type used by the card
   * layout.
   */
  @NonNull
  public final HorizontalScrollView scrollContainer;

  @NonNull
  public final ImageView scrollHintButton;

  @NonNull
  public final ImageView search;

  @NonNull
  public final ImageView sort;

  /**
   * Called only from bind after every lookup returned non-null; the arguments follow the field
   * order.
   */
  private ActivityCardToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageView addElement,
      @NonNull ImageView addRow, @NonNull ImageView addTotal, @NonNull ImageView basicPref,
      @NonNull LinearLayout buttonsContainer, @NonNull ImageView contactPick,
      @NonNull ImageView copy, @NonNull ImageView cut, @NonNull ImageView deleteElement,
      @NonNull ImageView duplicateRows, @NonNull ImageView edit, @NonNull ImageView editCellImage,
      @NonNull SwitchCompat editCellSwitch, @NonNull ImageView elementFormat,
      @NonNull ImageView elementSetting, @NonNull ImageView history, @NonNull ImageView moreMenu,
      @NonNull ImageView moveToLeft, @NonNull ImageView moveToRight, @NonNull ImageView paste,
      @NonNull ImageView phoneOption, @NonNull ImageView save,
      @NonNull HorizontalScrollView scrollContainer, @NonNull ImageView scrollHintButton,
      @NonNull ImageView search, @NonNull ImageView sort) {
    this.rootView = rootView;
    this.addElement = addElement;
    this.addRow = addRow;
    this.addTotal = addTotal;
    this.basicPref = basicPref;
    this.buttonsContainer = buttonsContainer;
    this.contactPick = contactPick;
    this.copy = copy;
    this.cut = cut;
    this.deleteElement = deleteElement;
    this.duplicateRows = duplicateRows;
    this.edit = edit;
    this.editCellImage = editCellImage;
    this.editCellSwitch = editCellSwitch;
    this.elementFormat = elementFormat;
    this.elementSetting = elementSetting;
    this.history = history;
    this.moreMenu = moreMenu;
    this.moveToLeft = moveToLeft;
    this.moveToRight = moveToRight;
    this.paste = paste;
    this.phoneOption = phoneOption;
    this.save = save;
    this.scrollContainer = scrollContainer;
    this.scrollHintButton = scrollHintButton;
    this.search = search;
    this.sort = sort;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    // The Toolbar passed to bind, cast when the binding was built.
    return rootView;
  }

  @NonNull
  public static ActivityCardToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the toolbar root itself; the
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_card_toolbar, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths funnel into bind, so a missing ID surfaces during inflation.
    return bind(root);
  }

  @NonNull
  public static ActivityCardToolbarBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so it names the missing view after a break.
    int id;
    // A null from any lookup breaks to the throw after this block; the only normal exit is the
    // return. Checks stop at the first gap. For example, if addElement and addRow exist but
    // addTotal does not, the error names addTotal and no later ID is checked.
    missingId: {
      id = R.id.addElement;
      // findChildViewById looks among the root's descendants only and returns null when none has
      // this ID.
      ImageView addElement = ViewBindings.findChildViewById(rootView, id);
      if (addElement == null) {
        break missingId;
      }

      id = R.id.addRow;
      ImageView addRow = ViewBindings.findChildViewById(rootView, id);
      if (addRow == null) {
        break missingId;
      }

      id = R.id.addTotal;
      ImageView addTotal = ViewBindings.findChildViewById(rootView, id);
      if (addTotal == null) {
        break missingId;
      }

      id = R.id.basicPref;
      ImageView basicPref = ViewBindings.findChildViewById(rootView, id);
      if (basicPref == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.contactPick;
      ImageView contactPick = ViewBindings.findChildViewById(rootView, id);
      if (contactPick == null) {
        break missingId;
      }

      id = R.id.copy;
      ImageView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.cut;
      ImageView cut = ViewBindings.findChildViewById(rootView, id);
      if (cut == null) {
        break missingId;
      }

      id = R.id.deleteElement;
      ImageView deleteElement = ViewBindings.findChildViewById(rootView, id);
      if (deleteElement == null) {
        break missingId;
      }

      id = R.id.duplicateRows;
      ImageView duplicateRows = ViewBindings.findChildViewById(rootView, id);
      if (duplicateRows == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.editCellImage;
      ImageView editCellImage = ViewBindings.findChildViewById(rootView, id);
      if (editCellImage == null) {
        break missingId;
      }

      id = R.id.editCellSwitch;
      // The declared SwitchCompat type is enforced by a cast on assignment, so a non-switch view
      // with this ID throws ClassCastException rather than breaking out.
      SwitchCompat editCellSwitch = ViewBindings.findChildViewById(rootView, id);
      if (editCellSwitch == null) {
        break missingId;
      }

      id = R.id.elementFormat;
      ImageView elementFormat = ViewBindings.findChildViewById(rootView, id);
      if (elementFormat == null) {
        break missingId;
      }

      id = R.id.elementSetting;
      ImageView elementSetting = ViewBindings.findChildViewById(rootView, id);
      if (elementSetting == null) {
        break missingId;
      }

      id = R.id.history;
      ImageView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      // The ID is more_menu while the field is moreMenu; the error message uses the ID name.
      id = R.id.more_menu;
      ImageView moreMenu = ViewBindings.findChildViewById(rootView, id);
      if (moreMenu == null) {
        break missingId;
      }

      id = R.id.moveToLeft;
      ImageView moveToLeft = ViewBindings.findChildViewById(rootView, id);
      if (moveToLeft == null) {
        break missingId;
      }

      id = R.id.moveToRight;
      ImageView moveToRight = ViewBindings.findChildViewById(rootView, id);
      if (moveToRight == null) {
        break missingId;
      }

      id = R.id.paste;
      ImageView paste = ViewBindings.findChildViewById(rootView, id);
      if (paste == null) {
        break missingId;
      }

      id = R.id.phoneOption;
      ImageView phoneOption = ViewBindings.findChildViewById(rootView, id);
      if (phoneOption == null) {
        break missingId;
      }

      id = R.id.save;
      ImageView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      // Despite its name, this is the platform HorizontalScrollView looked up by ID, not the app's
      // ScrollContainer class.
      HorizontalScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.scrollHintButton;
      ImageView scrollHintButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollHintButton == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.sort;
      ImageView sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      // The root is cast to Toolbar only here, after all lookups. A root of another type with all
      // IDs present fails with ClassCastException at this point, not with the missing-ID error.
      return new ActivityCardToolbarBinding((Toolbar) rootView, addElement, addRow, addTotal,
          basicPref, buttonsContainer, contactPick, copy, cut, deleteElement, duplicateRows, edit,
          editCellImage, editCellSwitch, elementFormat, elementSetting, history, moreMenu,
          moveToLeft, moveToRight, paste, phoneOption, save, scrollContainer, scrollHintButton,
          search, sort);
    }
    // Converts the numeric ID to its package:type/entry resource name for the message.
    // Resources.NotFoundException is thrown instead if the ID is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Always reached after a break, so bind either returns a complete binding or throws; it never
    // returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
