/*
 * Bottom sheet for the total-amount display options of the cards selected in MainActivity: showing
 * the date period, showing total info and allowing horizontal scrolling of totals. The switches
 * take their initial states from the first card's prefs. Each change is written into every
 * selected card and then pushed out by totalAmountPrefChanged, which queues a pager refresh and
 * repository updates. A received fire item for one of these cards closes the sheet, and closing it
 * requests an update sync for each selected card on the IO side. The class is open so that
 * subclasses can replace the layout setup and the change handling.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.databinding.TotalAmountSettingsLayoutBinding
import ru.syvotra.developer.abdulaev.tables.displayParam
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.helpers.extractValues
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.runOnIO
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.widthTotalsToFullScreen
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.settings.getBasicActivity

open class DialogTotalAmountPref : DialogBottomSheet() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        val activity = requireActivity() as MainActivity
        val layout = TotalAmountSettingsLayoutBinding.inflate(layoutInflater)
        // This list is captured once, and the switch listeners modify these same card objects.
        val cards = activity.viewModel.selectedCards.extractValues()

        fire.updateUiAfterFireItemReceived.observe(this) { ifs: FireSaveInfo ->
            if (ifs.type == FireSaveInfo.Class.card && ifs.refId in cards.mapNotNull { it.refId }) {
                dismiss()
            }
        }

        initTotalAmountLayout(layout, cards, true)

        return layout.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val activity = requireActivity()
        if (activity is MainActivity) {
            // The selection is read again at dismissal rather than reusing the list from
            // onCreateView.
            val cards = activity.viewModel.selectedCards.extractValues()
            runOnIO {
                cards.forEach {
                    repo.syncService.requireSyncCard(it.refId, FireSaveInfo.Action.update)
                }
            }
        }
    }

    /**
     * Only the first card sets the initial switch states, so when the selected cards differ the
     * switches show that card's values. Any toggle, however, overwrites the value on every card.
     */
    open fun initTotalAmountLayout(
        layout: TotalAmountSettingsLayoutBinding,
        cards: List<Card>,
        enablePeriod: Boolean,
    ) {
        val switchEnableDatePeriod = layout.switchEnableDatePeriod
        val switchEnableHorizontalScrollTotals = layout.switchEnableHorizontalScrollTotals
        val switchShowTotalInfo = layout.switchShowTotalInfo
        switchEnableDatePeriod.visibility = if (enablePeriod) View.VISIBLE else View.GONE
        cards
            .firstOrNull()
            ?.cardPref
            ?.let {
                switchEnableDatePeriod.isChecked = it.isShowDatePeriod
                switchEnableHorizontalScrollTotals.isChecked = it.allowHorizontalScrollTotal
                switchShowTotalInfo.isChecked = it.isShowTotalInfo
                // The scroll switch is usable only while total info is shown.
                updateAccessToScrolling(switchEnableHorizontalScrollTotals, it.isShowTotalInfo)
            }
        switchEnableDatePeriod.setOnCheckedChangeListener { buttonView, isChecked ->

            for (card in cards) {
                card.cardPref.isShowDatePeriod = isChecked
                // This runs inside the loop, once per card, so three selected cards queue three
                // refreshes.
                totalAmountPrefChanged()
            }

        }
        switchShowTotalInfo.setOnCheckedChangeListener { buttonView, isChecked ->
            for (card in cards) {
                card.cardPref.isShowTotalInfo = isChecked
                updateAccessToScrolling(switchEnableHorizontalScrollTotals, isChecked)
                totalAmountPrefChanged()
            }

        }
        switchEnableHorizontalScrollTotals.setOnCheckedChangeListener { buttonView, isChecked ->
            for (card in cards) {
                card.cardPref.allowHorizontalScrollTotal = isChecked
                if (!isChecked) {
                    // When scrolling is turned off, the card's total widths are fitted to the
                    // display width.
                    card.widthTotalsToFullScreen(displayParam.width)
                }
                totalAmountPrefChanged()
            }
        }

    }

    /**
     * Disabling also stops clicks and focus, and dims the switch to half opacity, without changing
     * its checked state.
     */
    private fun updateAccessToScrolling(
        switchEnableHorizontalScrollTotals: SwitchCompat,
        isChecked: Boolean,
    ) {
        switchEnableHorizontalScrollTotals.isClickable = isChecked
        switchEnableHorizontalScrollTotals.isFocusable = isChecked
        switchEnableHorizontalScrollTotals.isEnabled = isChecked
        switchEnableHorizontalScrollTotals.alpha = if (isChecked) 1f else 0.5f // Полупрозрачность
    }

    open fun totalAmountPrefChanged() {
        val activity = requireActivity()
        if (activity is MainActivity) {
            // The pager refresh is posted to the main thread, and the card updates run in the
            // queued task itself.
            getBasicActivity().queueExecutor.call {
                main {
                    activity.adapterViewPagerToMain.updateAll()
                }
                activity.viewModel.selectedCards.forEach {
                    // Null entries in selectedCards are skipped.
                    it.value?.let { it1 -> repo.updateCard(it1, false, false, false) }
                }
            }
        }
    }

}
