/*
 * Handles a toolbar menu click inside a coroutine by branching on the clicked view's id to a card
 * action, such as saving, deleting rows, copying or pasting, phone options, sorting, history or
 * search. The card, the toolbar binding and the select mode are read from the activity's view
 * model once, before the branch. Every branch then works with the mode as it was at click time.
 * Cut, copy and paste pick the cell variant when the mode is CELL and the row variant otherwise.
 * The companion's variantClick deletes a given list of rows through the activity's queue executor.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.view.Gravity
import android.view.View
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Locale
import kotlin.io.copyTo
import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogTableMorePrefs
import ru.syvotra.developer.abdulaev.tables.dialogs.HistoryOnlyWithPremWarningDialog
import ru.syvotra.developer.abdulaev.tables.dialogs.PhoneOptionDialog
import ru.syvotra.developer.abdulaev.tables.dialogs.ProgressDialog
import ru.syvotra.developer.abdulaev.tables.helpers.MultiCaller
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.pictureFile
import ru.syvotra.developer.abdulaev.tables.helpers.postWith
import ru.syvotra.developer.abdulaev.tables.helpers.menu.ContextMenuHelper
import ru.syvotra.developer.abdulaev.tables.model.Row
import ru.syvotra.developer.abdulaev.tables.services.History
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel.SelectMode.CELL
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel.SelectMode.PREF
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel.SelectMode.ROW
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel.SelectMode.SEARCH

internal class CardActivityOnOptionsItemSelectedClosure1x1(
    private val activity: CardActivity,
    private val item: View
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val card = activity.viewModel.card()
        val toolbarBinding = activity.binding.toolbarBinding
        val mode = activity.viewModel.selectMode()
        when (item.id) {
            R.id.save -> {
                // The progress dialog returned here is passed to the closure at the end of this
                // branch, so the storing and copying steps below run between creating the dialog
                // and that closure.
                val dialog: ProgressDialog = main(CardActivityOnOptionsItemSelectedProgressClosure1x1x1(activity))
                repo.addOverviewCard(card)
                History.saveToHistory(card)
                // Move images cached for this card into the pictures storage
                val imagesDir = File("${activity.cacheDir.absolutePath}${card.dateCreate}", "images/")
                if (imagesDir.exists()) {
                    // listFiles can return null, and the safe call then skips the copy. Each
                    // cached file is copied to a picture file of the same name.
                    imagesDir.listFiles()?.forEach { file ->
                        val fis = FileInputStream(file)
                        val picFile = pictureFile(file.name)
                        fis.copyTo(FileOutputStream(picFile))
                    }
                }
                main(CardActivityOnOptionsItemSelectedClosure1x1x3(card, activity, dialog))
            }

            R.id.deleteElement -> {
                // In any mode other than ROW, the delete item does nothing.
                if (mode == ROW) {
                    // With exactly one selected row in a card of several rows, a context menu is
                    // anchored to the clicked view and given that row's index in sortedRows.
                    // Otherwise every selected row is deleted at once.
                    if (activity.viewModel.selectedRows.size == 1 && activity.viewModel.sortedRows.size > 1) {
                        val row = activity.viewModel.selectedRows.first()
                        val i = activity.viewModel.sortedRows.indexOf(row)
                        ContextMenuHelper.contextMenu(
                            activity,
                            item,
                            initMenu = CardActivityOnOptionsItemSelectedClosure1x1x6x1(i, activity.viewModel, activity)
                        )
                    } else {
                        activity.viewModel.deleteRows()

                    }
                }
            }

            R.id.elementFormat -> {
                // The cell text preferences are not opened while the mode is PREF.
                if (mode != PREF) activity.showTextCellPrefs()

            }

            R.id.addRow -> {
                activity.addRow()
            }

            R.id.contactPick -> activity.contactPickHelper.launch()

            R.id.editCellImage -> {
                activity.openCellDialog()
            }

            R.id.history -> {
                // The history drawer slides in from the end edge only for premium users or when
                // the remote config marks premium as free. Anyone else sees the warning dialog.
                if (SharedPref.isPremium() || app.fireConfig.isPremFree())
                    activity.binding.historyDrawer.openDrawer(Gravity.END)
                else
                    HistoryOnlyWithPremWarningDialog.show(activity.supportFragmentManager)

            }

            R.id.phoneOption -> {
                // Returns from invoke without showing a dialog when no cell is selected or its
                // source text is blank.
                val cell = activity.viewModel.selectedCellInfo?.cell ?: return
                var strNumber = cell.source()
                if (strNumber.isBlank()) return
                try {
                    // Keeps only digits, so "+7 (912) 345-67-89" becomes "79123456789" and "8 912
                    // 345-67-89" becomes "89123456789".
                    strNumber = strNumber.replace("\\D+".toRegex(), "")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Replace the Russian trunk prefix 8 with the country code 7
                if (Locale.getDefault().country.lowercase() == "ru")
                    try {
                        strNumber =
                            strNumber.replaceFirst("^(8)".toRegex(), "7")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                // The dialog receives the cell's displayed text alongside the normalized digit
                // string.
                val prettyPhone: String = cell.displayValue
                PhoneOptionDialog.show(prettyPhone, strNumber, activity.supportFragmentManager)
            }

            R.id.sort -> {
                // The sort closure is posted onto the toolbar root view rather than run directly
                // in this coroutine.
                toolbarBinding.root.postWith(CardActivityOnOptionsItemSelectedClosure1x1x5(activity, card))
            }

            R.id.duplicateRows -> {
                activity.viewModel.duplicateRows()
                // After the duplicate rows are added, the list scrolls to the last changed
                // position.
                activity.scrollToLastChanged()
            }

            R.id.more_menu -> {
                DialogTableMorePrefs.show(card, activity.supportFragmentManager)
            }

            R.id.cut -> if (mode == CELL) {
                activity.copySelectedCell(true)
            } else {
                activity.copySelectedRows(true)
            }

            R.id.copy -> if (mode == CELL) {
                activity.copySelectedCell(false)
            } else {
                activity.copySelectedRows(false)
            }

            R.id.paste -> if (mode == CELL) {
                activity.pasteCell()
            } else {
                activity.pasteRows()
            }

            R.id.search -> {
                // Switching to SEARCH mode comes before the search layout is shown, and an
                // analytics event is logged for the search.
                activity.viewModel.selectMode.value = SEARCH
                activity.searchLayout.showSearch()
                fire.analyticsEvent(CardActivityOnOptionsItemSelectedClosure1x1x4)
            }
        }
    }

    companion object {
        /**
         * Deletion goes through the activity's queue executor, cast to MultiCaller. The lambda
         * passes deleteRows a new list copied from rows when it runs.
         */
        internal fun variantClick(
            activity: CardActivity,
            model: CardViewModel,
            rows: List<Row>
        ) {
            (activity.queueExecutor as MultiCaller<*, *>).call {
                model.deleteRows(rows.toList())
            }
        }
    }

}
