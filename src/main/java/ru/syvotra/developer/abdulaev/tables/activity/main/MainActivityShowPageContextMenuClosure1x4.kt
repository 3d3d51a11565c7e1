/*
 * Page context menu action for deleting the selected page. When deletion is allowed, it shows a
 * confirmation dialog. The dialog's positive button leaves selection mode, deletes the page and
 * rebuilds tabs and pager. Otherwise it shows a warning about deleting the single page and returns
 * false.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.dialogs.ChoiceDialog
import ru.syvotra.developer.abdulaev.tables.helpers.toast

internal class MainActivityShowPageContextMenuClosure1x4(
    private val canNeedDeletePage: Boolean,
    private val activity: MainActivity
) : () -> Boolean {

    override operator fun invoke(): Boolean {
        if (canNeedDeletePage) {
            val title = activity.getString(R.string.warning)
            val message = activity.getString(R.string.warning_about_delete_page)
            // The positive handler casts the activity it receives to MainActivity, but reads the
            // page position from the captured activity when the button is pressed.
            ChoiceDialog.create(
                title,
                message,
                R.string.delete,
                R.string.cancel,
                R.color.colorRedButton,
                positiveClick = { mainActivity ->
                    mainActivity as MainActivity
                    mainActivity.viewModel.isSelectMode.value = false
                    mainActivity.viewModel.deletePage(activity.viewModel.selectedPagePosition) { positionPagerView ->
                        mainActivity.initTabAndViewPager()
                        // Jumps without animation to the position that deletePage reports after
                        // removal.
                        mainActivity.binding.viewPager.setCurrentItem(positionPagerView, false)
                    }
                }
            ).show(activity.supportFragmentManager, "page_delete")
            // Returns true as soon as the dialog is shown, before the user confirms anything.
            return true
        }
        activity.toast(activity.getString(R.string.warning_about_deleting_single_page))
        return false
    }
}
