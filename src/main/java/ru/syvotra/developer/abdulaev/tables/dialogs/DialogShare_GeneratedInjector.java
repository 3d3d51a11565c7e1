/*
 * Declares one method that takes a DialogShare instance to have its dependencies filled in.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs;

public interface DialogShare_GeneratedInjector {
  void injectDialogShare(DialogShare dialogShare);
}
