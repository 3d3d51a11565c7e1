/*
 * Builds a rounded Material alert dialog for editing text preferences, either of the whole card or
 * of the cells currently selected in the hosting CommonPrefCardActivity. In PREF select mode the
 * content comes from the activity's prefLayout for the raw card. In any other mode
 * getPrefTextLayout receives the selected cells' prefs and a callback that refreshes the list and
 * writes the affected rows back through the view model.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CommonPrefCardActivity
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.getPrefTextLayout
import ru.syvotra.developer.abdulaev.tables.helpers.observeCardChangesFromFire
import ru.syvotra.developer.abdulaev.tables.model.CellInfo
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

class DialogTextPref : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder =
            MaterialAlertDialogBuilder(requireActivity(), R.style.MaterialAlertDialog_rounded)
        // The host must be a CommonPrefCardActivity; any other activity makes this cast throw.
        val activity = requireActivity() as CommonPrefCardActivity
        val viewModel = activity.viewModel

        if (viewModel.selectMode() == CardViewModel.SelectMode.PREF) {
            // When rawCard is null, null is passed to setView, so the dialog is created without a
            // custom content view.
            builder.setView(viewModel.rawCard?.let { activity.prefLayout(it) })
        } else {
            // The selection is read once here, and the update callback reuses this same list.
            val selectedList = viewModel.selectedCellList()
            builder.setView(
                requireActivity().getPrefTextLayout(
                    viewModel.uiFunctions.prefFunctions,
                    selectedList.mapNotNull { it.cell.pref },
                    true,
                    true,
                    { update(activity, viewModel, selectedList) }
                )
            )
        }

        viewModel.card {
            observeCardChangesFromFire(this, it.refId, it.pageId)
        }

        return builder.create()

    }

    private fun update(
        activity: CommonPrefCardActivity,
        model: CardViewModel,
        selectedList: List<CellInfo>,
    ) {
        activity.notifyItems()
        // toSet collapses rows shared by several cells, so three selected cells in two rows update
        // two rows.
        model.updateRowsInDao(selectedList.map { it.rowRefId }.toSet())
    }

}
