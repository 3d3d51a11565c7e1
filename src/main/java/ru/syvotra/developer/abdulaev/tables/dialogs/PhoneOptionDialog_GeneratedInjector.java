/*
 * Declares one method that takes a PhoneOptionDialog instance to have its dependencies filled in.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs;

public interface PhoneOptionDialog_GeneratedInjector {
  void injectPhoneOptionDialog(PhoneOptionDialog phoneOptionDialog);
}
