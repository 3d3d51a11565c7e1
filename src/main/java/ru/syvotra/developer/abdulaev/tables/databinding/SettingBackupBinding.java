/*
 * Holds typed references to the eight required children of setting_backup under a ScrollView root:
 * three LinearLayoutCompat groups (autoSave, folder, periodicity), one SwitchCompat and four
 * TextViews. bind checks them in alphabetical order of their ids, from autoSave to
 * periodicityType, and throws on the first absent one. The inflate overloads only produce the root
 * and hand it to bind. Fields are final and set once, so a binding reflects the views present when
 * it was built.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvotra.developer.abdulaev.tables.R;

/**
 * Because the constructor is private, every instance has passed through bind's full set of
 * lookups.
 */
public final class SettingBackupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayoutCompat autoSave;

  @NonNull
  public final SwitchCompat autoSaveSwitch;

  @NonNull
  public final TextView exportDb;

  @NonNull
  public final LinearLayoutCompat folder;

  @NonNull
  public final TextView importDb;

  @NonNull
  public final TextView pathToBackup;

  @NonNull
  public final LinearLayoutCompat periodicity;

  /**
   * As with the other TextViews, bind checks only this view's presence and type and leaves its
   * text to the caller.
   */
  @NonNull
  public final TextView periodicityType;

  private SettingBackupBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayoutCompat autoSave, @NonNull SwitchCompat autoSaveSwitch,
      @NonNull TextView exportDb, @NonNull LinearLayoutCompat folder, @NonNull TextView importDb,
      @NonNull TextView pathToBackup, @NonNull LinearLayoutCompat periodicity,
      @NonNull TextView periodicityType) {
    this.rootView = rootView;
    this.autoSave = autoSave;
    this.autoSaveSwitch = autoSaveSwitch;
    this.exportDb = exportDb;
    this.folder = folder;
    this.importDb = importDb;
    this.pathToBackup = pathToBackup;
    this.periodicity = periodicity;
    this.periodicityType = periodicityType;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a parent-less inflate, so the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if any, only shapes the layout params; attaching is a separate step that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.setting_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBackupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // Any null lookup leaves the block through break, so the constructor call below runs only with
    // all eight views in hand.
    missingId: {
      id = R.id.autoSave;
      LinearLayoutCompat autoSave = ViewBindings.findChildViewById(rootView, id);
      if (autoSave == null) {
        break missingId;
      }

      id = R.id.autoSaveSwitch;
      SwitchCompat autoSaveSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoSaveSwitch == null) {
        break missingId;
      }

      id = R.id.exportDb;
      TextView exportDb = ViewBindings.findChildViewById(rootView, id);
      if (exportDb == null) {
        break missingId;
      }

      id = R.id.folder;
      LinearLayoutCompat folder = ViewBindings.findChildViewById(rootView, id);
      if (folder == null) {
        break missingId;
      }

      id = R.id.importDb;
      TextView importDb = ViewBindings.findChildViewById(rootView, id);
      if (importDb == null) {
        break missingId;
      }

      id = R.id.pathToBackup;
      TextView pathToBackup = ViewBindings.findChildViewById(rootView, id);
      if (pathToBackup == null) {
        break missingId;
      }

      id = R.id.periodicity;
      LinearLayoutCompat periodicity = ViewBindings.findChildViewById(rootView, id);
      if (periodicity == null) {
        break missingId;
      }

      id = R.id.periodicityType;
      TextView periodicityType = ViewBindings.findChildViewById(rootView, id);
      if (periodicityType == null) {
        break missingId;
      }

      // The cast assumes the root is a ScrollView; otherwise ClassCastException is thrown here.
      return new SettingBackupBinding((ScrollView) rootView, autoSave, autoSaveSwitch, exportDb,
          folder, importDb, pathToBackup, periodicity, periodicityType);
    }
    // If pathToBackup is the first missing view, the message reads "Missing required view with ID:
    // package:id/pathToBackup".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
