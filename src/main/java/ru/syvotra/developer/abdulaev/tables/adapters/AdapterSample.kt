/*
 * Shows template cards from the view model's sampleList in a drag-and-drop list where rows can be
 * reordered but never swiped. Each holder draws the card's name, one title view per non-numeration
 * column and a background that depends on selection. Taps on the row or its column strip go to the
 * replaceable click callback. The menu button opens a context menu built by ContextMenuHelper.
 */
package ru.syvotra.developer.abdulaev.tables.adapters

import android.view.View
import android.view.ViewGroup
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CreateCardActivity
import ru.syvotra.developer.abdulaev.tables.databinding.SampleCardItemBinding
import ru.syvotra.developer.abdulaev.tables.helpers.clickWithTouch
import ru.syvotra.developer.abdulaev.tables.helpers.columnTextView
import ru.syvotra.developer.abdulaev.tables.helpers.menu.ContextMenuHelper
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.decorColumnTitle
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.NumerationColumn
import ru.syvotra.developer.abdulaev.tables.viewmodels.CreateCardViewModel

class AdapterSample(internal val viewModel: CreateCardViewModel) :
    DragDropSwipeAdapter<Card, AdapterSample.SampleCardHolder>(viewModel.sampleList) {
    /**
     * Holder lambdas read this property when a tap happens, not at bind time, so a callback set
     * later through setOnclickListener also applies to rows that are already bound.
     */
    internal var click: (Card) -> Unit = AdapterSampleClickClosure
    /**
     * Returning false for every item turns swiping off.
     */
    override fun canBeSwiped(item: Card, viewHolder: SampleCardHolder, position: Int) = false
    /**
     * The count comes from the adapter's own dataSet, so it follows drags and removeItem calls.
     */
    override fun getItemCount(): Int = dataSet.size

    override fun getViewHolder(itemView: View): SampleCardHolder = SampleCardHolder(itemView)
    /**
     * A drag starts only from the dragSample handle, so taps elsewhere on the row stay clicks.
     */
    override fun getViewToTouchToStartDraggingItem(
        item: Card, viewHolder: SampleCardHolder, position: Int
    ): View = SampleCardItemBinding.bind(viewHolder.itemView).dragSample

    override fun onBindViewHolder(item: Card, viewHolder: SampleCardHolder, position: Int) {
        viewHolder.bind(item)
    }

    fun setOnclickListener(click: (Card) -> Unit) {
        this.click = click
    }

    inner class SampleCardHolder(view: View) : ViewHolder(view) {
        val itemBinding = SampleCardItemBinding.bind(view)
        fun bind(sample: Card) {
            val context = itemView.context
            // Converts 16 dp to pixels, truncated by toInt: density 2.0 gives 32 and density 1.5
            // gives 24.
            val marginPixel = (16 *
                    context.resources.displayMetrics.density).toInt()
            //..click listener
            itemView.setOnClickListener { click.invoke(sample) }
            //..touch listener
            itemBinding.sampleColumnScrollContainer.clickWithTouch {
                // The column strip scrolls, so it needs its own handler to reach the same callback
                // as the row.
                click.invoke(sample)
            }
            //..set text
            itemBinding.sampleName.text = sample.name
            //..set Column
            val listContainer = itemBinding.sampleColumnContainer
            // Holders are recycled, so old column views are cleared first; without this, columns
            // from earlier cards would pile up.
            listContainer.removeAllViews()
            for (col in sample.columns) {
                // Numeration columns get no title view.
                if (col !is NumerationColumn) {
                    val txtView = columnTextView(context)
                    //...find padding
                    txtView.setPadding(0, 0, marginPixel, 0)
                    //..decorate title
                    col.decorColumnTitle(txtView)
                    //..find size
                    val param = txtView.layoutParams
                    // Relies on columnTextView supplying layout params; a null value would throw
                    // here.
                    param.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    // Setting the params again makes the view apply the changed width.
                    txtView.layoutParams = param
                    listContainer.addView(txtView)
                }
            }
            //...setting context menu
            itemBinding.sampleMenu.setOnClickListener {
                // Assumes the row lives in a CreateCardActivity; any other context throws
                // ClassCastException on menu tap.
                val currentActivity = context as CreateCardActivity
                ContextMenuHelper.contextMenu(
                    it.context,
                    it,
                    initMenu = AdapterSampleSampleCardHolderBindClosure4x1(
                        currentActivity, sample, it, this@AdapterSample, context, this@SampleCardHolder
                    )
                )
            }
            //...set drawable
            if (sample.isSelect) {
                // Both branches set a background, so a recycled row never keeps the previous
                // card's selection look.
                itemBinding.sampleContainer.setBackgroundResource(R.drawable.row_selected_background)
            } else {
                itemBinding.sampleContainer.setBackgroundResource(
                    R.drawable
                        .background_for_card
                )
            }
        }
    }

}
