/*
 * An adapter for a drag-and-drop list of cards, each wrapped in SingleObserverLiveData. Each
 * holder observes its card's live data, using the activity as lifecycle owner. On every emission
 * it re-inflates the plate, routes clicks to the callbacks on MainViewModel, plays a fade when the
 * card asks for one and positions the card for its selection state. It also stores a CardUIImpl in
 * the shared map under the card's refId, so other code can animate selection without a rebind.
 * Dragging starts only from the drag button, and swiping is disabled.
 */
package ru.syvotra.developer.abdulaev.tables.adapters

import android.content.Context
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter

import ru.syvotra.developer.abdulaev.tables.CardUI
import ru.syvotra.developer.abdulaev.tables.databinding.CardBinding
import ru.syvotra.developer.abdulaev.tables.helpers.OverScrollHolder
import ru.syvotra.developer.abdulaev.tables.helpers.SingleObserverLiveData
import ru.syvotra.developer.abdulaev.tables.helpers.observer
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.inflatePlate
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.setClickToTotals
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.viewmodels.MainViewModel

class AdapterCard(
    private val context: Context, private var cards: MutableList<SingleObserverLiveData<Card>>
) : DragDropSwipeAdapter<SingleObserverLiveData<Card>, AdapterCard.CardHolder>(cards) {

    companion object {
        /**
         * This map is shared by every adapter instance. Each emission overwrites the entry for
         * that refId, so the entry points at the holder that emitted last.
         */
        val cardsUI = hashMapOf<String, CardUI>()
    }

    var adapterNotifyCallback: () -> Unit = {}

    // -42dp converted to whole pixels
    private val selectCardOffset = (-42 * context.resources.displayMetrics.density).toInt().toFloat()

    /**
     * Stable ids come from the card's creation time. The call throws a NullPointerException if the
     * live data has no value yet.
     */
    override fun getItemId(position: Int): Long = dataSet[position].value!!.dateCreate

    override fun getViewToTouchToStartDraggingItem(
        item: SingleObserverLiveData<Card>, viewHolder: CardHolder, position: Int
    ): View = viewHolder.dragButton

    override fun onBindViewHolder(
        item: SingleObserverLiveData<Card>, viewHolder: CardHolder, position: Int
    ) {
        viewHolder.bind(item)
    }

    override fun getViewHolder(itemView: View): CardHolder = CardHolder(CardBinding.bind(itemView))

    override fun canBeSwiped(item: SingleObserverLiveData<Card>, viewHolder: CardHolder, position: Int): Boolean =
        false

    /**
     * This swaps the list without calling adapterNotifyCallback. By contrast, notifyData reassigns
     * dataSet from the current list and then invokes the callback.
     */
    fun setData(cards: MutableList<SingleObserverLiveData<Card>>) {
        this.cards = cards
        dataSet = cards
    }

    fun notifyData() {
        dataSet = cards
        adapterNotifyCallback.invoke()
    }

    inner class CardHolder(private val cardBinding: CardBinding) : OverScrollHolder(cardBinding.root) {

        val dragButton: ImageView = cardBinding.dragButton
        val all: LinearLayout = cardBinding.all
        val root: RelativeLayout = cardBinding.root

        private val click: (Card) -> Unit = {
            MainViewModel.cardClick.invoke(it.refId)
        }

        private val longClick: (Card) -> Boolean = {
            MainViewModel.cardLongClick.invoke(it.refId)
            true
        }

        /**
         * Rebuilds the whole card view on each emission, not just the parts that changed.
         */
        private val observer = observer<Card> { card ->

            val cardUI = CardUIImpl(cardBinding)
            cardsUI[card.refId] = cardUI

            card.inflatePlate(cardBinding)
            all.setOnClickListener { click.invoke(card) }
            all.setOnLongClickListener { longClick.invoke(card) }
            card.setClickToTotals(cardBinding, true) { isLongClick, _ ->
                if (isLongClick) longClick.invoke(card)
                else click.invoke(card)
            }

            // The flag is cleared before animating so that a later emission does not replay the
            // fade. The root fades to alpha 0 and then back to 1.
            if (card.needToUpdate) {
                card.needToUpdate = false
                val anim = root.animate().alpha(0f)
                anim.withEndAction {
                    root.animate().alpha(1f)
                }
            }

            // The offset is set instantly here, not animated. It matches the end state that
            // switchSelection animates towards.
            if (card.isSelect) {
                dragButton.visibility = View.VISIBLE
                all.translationX = selectCardOffset
            } else {
                dragButton.visibility = View.GONE
                all.translationX = 0f
            }
        }

        private var boundData: SingleObserverLiveData<Card>? = null

        /**
         * First removes this holder's observer from its previous data, so a recycled holder stops
         * reacting to its old item. It then drops all activity-owned observers on the new data
         * before observing it. The cast throws a ClassCastException unless context is an
         * AppCompatActivity.
         */
        fun bind(liveData: SingleObserverLiveData<Card>) {
            val lifecycleOwner = context as AppCompatActivity
            boundData?.removeObserver(observer)
            boundData = liveData
            liveData.removeObservers(lifecycleOwner)
            liveData.observe(lifecycleOwner, observer)
        }

    }

    inner class CardUIImpl(override val cardBinding: CardBinding) : CardUI {

        private fun animTranslationX(toValue: Float, endBlock: () -> Unit = {}) {
            cardBinding.all.animate().translationX(toValue).setDuration(250)
                .setInterpolator(DecelerateInterpolator()).withEndAction(endBlock).start()
        }

        /**
         * On deselect, the drag button is hidden only after the 250 ms slide back finishes, so it
         * stays visible while the card moves.
         */
        override fun switchSelection(isSelect: Boolean) {
            if (isSelect) {
                cardBinding.dragButton.visibility = View.VISIBLE
                animTranslationX(selectCardOffset)
            } else {
                animTranslationX(0f) {
                    cardBinding.dragButton.visibility = View.GONE
                }
            }
        }
    }
}
