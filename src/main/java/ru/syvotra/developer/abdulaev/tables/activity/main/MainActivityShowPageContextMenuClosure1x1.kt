/*
 * Page context menu action that opens a naming dialog, prefilled with the selected page's tab
 * name, and renames the page to the entered name.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogSetName

internal class MainActivityShowPageContextMenuClosure1x1(private val activity: MainActivity) : () -> Boolean {
    override operator fun invoke(): Boolean {
        val title = activity.getString(R.string.name_page)
        DialogSetName.create(title, activity.viewModel.getTabName(activity.viewModel.selectedPagePosition)) { newName, _ ->
            activity.viewModel.uiFunctions.renamePage(newName)
            true
        }.show(activity.supportFragmentManager, "setNamePage")
        // Returns true once the dialog is shown; the rename happens only later, in the dialog
        // callback.
        return true
    }
}
