/*
 * This activity opens a card in settings mode: it hides the add-row button, shows the name and
 * date-period views, and sends toolbar clicks to onOptionsItemSelected. Adding depends on the
 * current selection: a selected column opens a type picker, a selected total gets a new total
 * after it, and with no selection a context menu opens. Changes from the basic settings dialog
 * come back through basicPrefChanged, which updates the card on queueExecutor and then redraws
 * rows, the plate or row heights. Back either clears the selection or asks whether to save, and
 * saving sets router.updatedCardInProcess, which then blocks further saves and back presses.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.core.view.forEach

import dagger.hilt.android.AndroidEntryPoint

import java.util.ConcurrentModificationException

import kotlinx.coroutines.delay

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.databinding.TotalItemLayoutBinding
import ru.syvotra.developer.abdulaev.tables.dialogs.ChoiceDialog
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogBasicPrefCard
import ru.syvotra.developer.abdulaev.tables.dialogs.ItemChoiceDialog
import ru.syvotra.developer.abdulaev.tables.helpers.MultiCaller
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.orientationLock
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.ElementPrefType
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.SelectedElement
import ru.syvotra.developer.abdulaev.tables.helpers.menu.ContextMenuHelper
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.calcTotals
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.changedHeightOfRows
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.isSample
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.update
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

@AndroidEntryPoint(CommonPrefCardActivity::class)
class PrefCardActivity : Hilt_PrefCardActivity(), DialogBasicPrefCard.BasicPrefCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title_pref_activity")
        binding.fbAddRow.visibility = View.GONE
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_check)
        toolbarHelper.showMainPref()
        toolbarHelper.itemSelected("PrefCardActivity") { onOptionsItemSelected(it) }
        visibleHideElements()
    }

    /**
     * Handles the three toolbar actions: add, delete and open basic settings. The add action
     * branches on the selection state in viewModel.prefSelectedControl.
     */
    internal fun onOptionsItemSelected(item: View) {
        val selectControl = viewModel.prefSelectedControl
        when (item.id) {
            R.id.addElement -> {
                if (selectControl.isSelect()) {
                    val elements = selectControl.elements
                    if (selectControl.selectPrefType == ElementPrefType.COLUMN) {
                        // NUMERATION is left out, so a column can never be given that type from
                        // this picker.
                        val types = ColumnType.values().filter { it != ColumnType.NUMERATION }
                        val arr = types.map {
                            ItemChoiceDialog.Item(resources.getString(it.columnName), it.columnIc)
                        }
                        ItemChoiceDialog()
                            .setTitle(getString(R.string.change_type_data))
                            .addItems(arr)
                            .setItemSelectListener(PrefCardActivityOnOptionsItemSelectedClosure(types, elements, this))
                            .show(this, -1)
                    } else {
                        // Only the first selected element is used, and it must be an ElementTotal
                        // or the cast throws. For example, if total 2 is selected, a total is
                        // added at index 3, the plate is redrawn and total 3 becomes the
                        // selection.
                        val index = (elements.first() as SelectedElement.ElementTotal).totalIndex + 1
                        viewModel.addTotal(index)
                        updatePlate(false)
                        selectTotal(index)
                    }
                } else
                    viewModel.card { card ->
                        ContextMenuHelper.contextMenu(
                            this,
                            item,
                            Gravity.BOTTOM or Gravity.END,
                            PrefCardActivityOnOptionsItemSelectedClosure2x1(this, card, item)
                        )
                    }
            }
            R.id.deleteElement -> {
                // Delete has no effect unless the view model is in PREF select mode.
                if (viewModel.selectMode() == CardViewModel.SelectMode.PREF)
                    selectControl.delete()
            }
            R.id.basicPref -> DialogBasicPrefCard().show(supportFragmentManager, "dialogBasicPrefCard")
        }
    }


    internal fun saveAndFinish() {
        // The flag is set inside the card callback below and is never cleared here, so a second
        // tap while saving returns at once.
        if (viewModel.router.updatedCardInProcess) return
        orientationLock()
        viewModel.card { card ->
            viewModel.router.updatedCardInProcess = true
            showProgress()
            // A sample card is saved with no rows, and its totals are recalculated after the rows
            // are cleared so they match the empty card.
            if(card.isSample()){
                card.rows.clear()
                card.calcTotals()
            }
            viewModel.router.replaceCardInDao(PrefCardActivitySaveAndFinishClosure1x1(this, card))

        }
    }
    private fun visibleHideElements() {
            cardBinding.datePeriodCard.visibility = View.VISIBLE
            cardBinding.nameCard.visibility = View.VISIBLE
    }

    override fun basicPrefChanged(vararg typeOfChange: DialogBasicPrefCard.TypeOfChange) {
        // The work runs in the block given to call, which can suspend because it uses delay. The
        // card is updated first, then the redraws for each change type are passed to main.
        val callerFuInvoke = queueExecutor
        (callerFuInvoke as MultiCaller<*, *>).call {
            val card = viewModel.card()
            card.update()

            delay(250)
            main {
                typeOfChange.forEach {
                    when (it) {
                        DialogBasicPrefCard.TypeOfChange.rows -> {
                            viewModel.updateColumnDL()
                            initRecyclerView(viewModel)
                        }
                        DialogBasicPrefCard.TypeOfChange.plate -> {
                            updatePlate()
                        }
                        DialogBasicPrefCard.TypeOfChange.height -> {
                            card.changedHeightOfRows()
                        }
                        else -> {}
                    }
                    // This runs once for each change type, so a call with both rows and plate
                    // restarts the click setup twice.
                    initClicksOfElements(true)
                }
            }

        }
    }

    override fun initClicksOfElements(isClickable: Boolean) {
        super.initClicksOfElements(isClickable)
        viewModel.card { card ->
            val columns = card.columns
            val size = columns.size
            // The column count is read once before the loop. If the columns list grows or shrinks
            // during the loop, this throws instead of reading views out of step with the data.
            for (index in 0..columns.lastIndex) {
                if (columns.size != size) throw ConcurrentModificationException()
                // This relies on child index in columnContainer matching the column index in
                // card.columns.
                val view = binding.columnContainer.getChildAt(index)
                view.apply {
                    attentionAnimation()
                }
            }
            cardBinding.nameCard.apply {
                attentionAnimation()
            }
            cardBinding.datePeriodCard.apply { attentionAnimationHorizontal() }
        }
    }

    override fun setClickTotals(isClickable: Boolean) {
        // The binding is built on the existing totalContainer view, so every title in it is
        // animated before the base class sets its clicks.
        val binding = TotalItemLayoutBinding.bind(totalContainer)
        binding.totalTitleContainer.forEach {
            it.attentionAnimation()
        }
        super.setClickTotals(isClickable)
    }

    override fun updateActivity() {
        super.updateActivity()
        // The base update may rebuild views, so the attention animations are started again
        // afterwards.
        initClicksOfElements(true)
    }

    override fun onBackPressed() {
        if (viewModel.router.updatedCardInProcess) return
        val prefControl = viewModel.prefSelectedControl
        // If unSelectAll reports true, the settings menu is shown and the activity stays open.
        // Otherwise the user is asked whether to save.
        if(prefControl.unSelectAll()){
            showPrefMenu()
        }else {
            ChoiceDialog.create(
                resources.getString(R.string.warning),
                resources.getString(R.string.save_changes),
                R.string.save, R.string.cancel,
                colorPositiveRes = R.color.colorRedButton,
                positiveClick = {
                    (it as PrefCardActivity).saveAndFinish()
                },
                negativeClick =
                {
                    viewModel.card { card ->
                    val intent = Intent()
                    // On cancel, the card's refId goes back with RESULT_CANCELED so the caller
                    // knows which card was left unsaved.
                    intent.putExtra("card_id", card.refId)
                    it.setResult(RESULT_CANCELED, intent)
                    it.finish()
                }
                }
            )
                .show(supportFragmentManager, "pref_confirm")
        }
    }

    /**
     * This moves the view 1 px right and then 1 px left, 200 ms each, so one full swing takes 400
     * ms. The last end action calls this function again, so the loop keeps running until the
     * view's animator is cancelled or replaced.
     */
    private fun View.attentionAnimationHorizontal() {
        this.animate()
            .translationX(1f)
            .setDuration(200)
            .withEndAction {
                this.animate()
                    .translationX(-1f)
                    .setDuration(200)
                    .withEndAction {
                        this.attentionAnimationHorizontal()
                    }
                    .start()
            }.start()
    }

    /**
     * This works like the horizontal version but rotates by 1 degree each way, repeating every 400
     * ms.
     */
    private fun View.attentionAnimation() {
        this.animate()
            .rotation(1f)
            .setDuration(200)
            .withEndAction {
                this.animate()
                    .rotation(-1f)
                    .setDuration(200)
                    .withEndAction { this.attentionAnimation() }
                    .start()
            }.start()
    }

}
