/*
 * Shows and edits a card's basic preferences (horizontal scrolling, cell height and counter
 * color), plus the total-amount settings it gets from DialogTotalAmountPref. onCreateView inflates
 * the layout and init wires every control to the card read from the host PrefCardActivity's
 * viewModel. Each edit changes card.cardPref in place and then reports a TypeOfChange to the host
 * through updateCard and prefCallback. The counter color handler is stored in
 * viewModel.uiFunctions and is shared by the reset button and the color picker, and dismiss
 * replaces it with an empty lambda.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.fragment.app.viewModels

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.displayParam
import ru.syvotra.developer.abdulaev.tables.activity.PrefCardActivity
import ru.syvotra.developer.abdulaev.tables.databinding.CardBasicPrefLayoutBinding
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.observeCardChangesFromFire
import ru.syvotra.developer.abdulaev.tables.helpers.repeatingClickForLongClick
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.widthColumnsToFullScreen
import ru.syvotra.developer.abdulaev.tables.model.PrefForCard
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

import splitties.init.appCtx
import splitties.resources.color

class DialogBasicPrefCard : DialogTotalAmountPref() {

    /**
     * The host context must implement this, because onAttach casts to it with a plain cast that
     * throws ClassCastException otherwise.
     */
    interface BasicPrefCallback {
        fun basicPrefChanged(vararg typeOfChange: TypeOfChange)
    }

    /**
     * Sent as varargs so that one call can report several kinds of change; in this class rows
     * covers scrolling and counter color, plate covers total amounts and height covers cell
     * height.
     */
    enum class TypeOfChange{
        rows,
        plate,
        valuta,
        height
    }

    private var prefCallback: BasicPrefCallback? = null

    /**
     * The toolbar and date-period switch of the embedded total-amount section are hidden here. If
     * the activity is not a PrefCardActivity, the safe cast skips all wiring and the controls stay
     * inert.
     */
    private fun init(layout: CardBasicPrefLayoutBinding){

        layout.totalAmountSettings.apply {
            toolbarTotalAmount.isGone = true
            switchEnableDatePeriod.isGone = true
            switchEnableDatePeriodDivider.isGone = true
        }
        (requireActivity() as? PrefCardActivity)?.apply {
            viewModel.card { card ->
                // инициализация итоговых сумм
                observeCardChangesFromFire(this@DialogBasicPrefCard, card.refId, card.pageId)
                // The card is wrapped in a one-item list to fit the shared total-amount
                // initializer.
                initTotalAmountLayout(layout.totalAmountSettings, listOf(card), false)
                // разрешить горизонтальную прокрутку
                with(layout.switchEnableHorizontalScrollItems) {
                    with(card.cardPref) {
                        isChecked = allowHorizontalScroll
                        setOnCheckedChangeListener { _, isChecked ->
                            allowHorizontalScroll = isChecked
                            // при выключении HorizontalScroll подгоняем ширину колонок под ширину экрана
                            if (!isChecked) card.widthColumnsToFullScreen(displayParam.width)
                            // Rows are reported whether scrolling was switched on or off.
                            updateCard(TypeOfChange.rows)
                        }
                    }
                }
                // изменение высоты
                val heightSizeUp = layout.heightSizeUp
                val heightSizeDown = layout.heightSizeDown
                val heightSize = layout.heightSize
                // Writes the current heightCells into the label; it runs once at setup and again
                // after every step.
                fun updateHeightInfo(view: TextView, cardPref: PrefForCard) { view.text = cardPref.heightCells.toString() }
                with(card) {
                    with(cardPref) {
                        updateHeightInfo(heightSize, this)
                        heightSizeUp.setOnClickListener {
                            // Each tap changes heightCells by exactly one, refreshes the label and
                            // then notifies the host.
                            heightCells+=1; updateHeightInfo(heightSize, this); updateCard(TypeOfChange.height)
                        }
                        heightSizeUp.repeatingClickForLongClick(75)

                        heightSizeDown.setOnClickListener {
                            heightCells-=1; updateHeightInfo(heightSize, this); updateCard(TypeOfChange.height)
                        }
                        heightSizeDown.repeatingClickForLongClick(75)
                    }
                }
                // обнуление цвета счетчика и вызов изменения цвета
                val resetCellCounterColor = layout.resetCellCounterColor
                // Reset goes through the shared handler, so retinting and notifying happen in one
                // place. The lambda is read at click time, so it picks up the handler assigned
                // below.
                resetCellCounterColor.setOnClickListener { viewModel.uiFunctions.cellCounterColorChanged
                    .invoke(appCtx.color(R.color.colorCounter)) }
                // выбор цвета счетчика
                val counterColor = layout.counterColor
                // Index 2 of compoundDrawables is the right-hand drawable, which is tinted with
                // the stored color once the view's queued work runs.
                counterColor.post { counterColor.compoundDrawables[2]?.setTint(card.cardPref.cellCounterColor) }

                with(viewModel.uiFunctions) {
                    // The handler captures this card and the counterColor view.
                    cellCounterColorChanged = { newCellCounterColor ->
                        card.cardPref.cellCounterColor = newCellCounterColor
                        counterColor.compoundDrawables[2]?.setTint(card.cardPref.cellCounterColor)
                        updateCard(TypeOfChange.rows)
                    }
                }

                // The picker's result goes through the viewModel handler rather than being applied
                // here. The cast succeeds because this is the PrefCardActivity.
                counterColor.setOnClickListener { colorDialog(card.cardPref.cellCounterColor) { viewModel.uiFunctions.cellCounterColorChanged(it) }
                    .show(this as AppCompatActivity) }
            }
        }
    }

    /**
     * Does nothing while no callback is attached, for example after onDetach.
     */
    fun updateCard(vararg typeOfChange: TypeOfChange){ prefCallback?.basicPrefChanged(*typeOfChange) }

    override fun dismiss() {
        super.dismiss()
        // сбрасываем обработчик изменения цвета счетчика на заглушку
        try { viewModels<CardViewModel>().value.uiFunctions.cellCounterColorChanged = {} }
        catch (e: Exception){ logD("___tryCatch ex: ${e.fillInStackTrace()}") }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        prefCallback = context as BasicPrefCallback
    }
    override fun onDetach() { super.onDetach(); prefCallback = null }

    /**
     * A change in the total-amount settings is reported as a plate change.
     */
    override fun totalAmountPrefChanged() { prefCallback?.basicPrefChanged(TypeOfChange.plate) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the activity's inflater and no parent, and init wires everything before
        // the root is returned.
        val inflate = CardBasicPrefLayoutBinding.inflate(requireActivity().layoutInflater)
        init(inflate)
        return inflate.root
    }
}
