/*
 * Displays the available hint lists as rows with a name, a visibility toggle and a remove button.
 * The list whose id equals `HintLayout.selectedListID` gets the selected title color. A row tap
 * calls `callback.click` and then redraws every row, so the highlight follows the selection. The
 * eye icon reflects `callback.isShownHintList`, is flipped through `callback.setShowHintList`, and
 * is visible only in edit mode.
 */
package ru.syvotra.developer.abdulaev.tables.adapters

import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList.Hint.Companion.localHintListID
import ru.syvotra.developer.abdulaev.tables.databinding.HintNameBinding
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell.HintLayout
import splitties.init.appCtx
import splitties.resources.color
import splitties.resources.colorSL

class HintListAdapter(
        titleList: List<HintList>,
        callback: ListEntityAdapterCallback<HintList>
) : ListAdapter<HintList, HintListAdapter.HintListHolder>(titleList, callback) {

    /**
     * The list id serves as the stable id required by the base class's `setHasStableIds(true)`.
     */
    override fun getItemId(position: Int): Long {
        return dataSet[position].id
    }

    override fun getViewHolder(itemView: View): HintListHolder {
        return HintListHolder(itemView)
    }

    override fun onBindViewHolder(item: HintList, viewHolder: HintListHolder, position: Int) {
        viewHolder.bind(item)
    }

    // list -111 can't be dragged or removed
    override fun canBeDragged(item: HintList, viewHolder: HintListHolder, position: Int): Boolean =
            super.canBeDragged(item, viewHolder, position) && item.id != localHintListID

    inner class HintListHolder(view: View) : DragDropSwipeAdapter.ViewHolder(view) {

        val binding = HintNameBinding.bind(view)

        /**
         * Picks the icon and its tint from the callback's answer. With the interface default,
         * which always returns true, every list shows as visible.
         */
        private fun showIcon(adapter: HintListAdapter, list: HintList, view: ImageView) {
            if (adapter.callback.isShownHintList(list)) {
                view.setImageResource(R.drawable.ic_visible_on)
                view.setImageTintList(
                        appCtx.colorSL(R.color.textColorPrimary)
                )
            } else {
                view.setImageResource(R.drawable.ic_visible_off)
                view.setImageTintList(
                        appCtx.colorSL(R.color.colorIconItemMenu)
                )
            }
        }

        fun bind(item: HintList) {
            with(binding) {
                val view = textItem
                // Compares each row with the shared selected id, so only the matching row gets the
                // selected color.
                val color = if (HintLayout.selectedListID.get() == item.id) R.color.textColorTabsTitleSelected
                else R.color.textColorTabsTitleNormal
                view.setTextColor(view.context.color(color))

                view.text = item.listName
                itemView.setOnClickListener {
                    clickerWithTime.callIfPossible {
                        callback.click(it, item)
                        // Rebinds all rows, not just this one, so the row that was highlighted
                        // before is recolored against the current `selectedListID`.
                        notifyDataSetChanged()
                    }
                }
                isShown.isVisible = callback.isEditMode
                showIcon(this@HintListAdapter, item, isShown)
                isShown.setOnClickListener {
                    callback.setShowHintList(item)
                    // The icon is refreshed by asking the callback again, which avoids rebinding
                    // the whole row.
                    showIcon(this@HintListAdapter, item, isShown)
                }

                // The remove button appears only in edit mode and never for the local list,
                // matching `canBeDragged` above.
                remove.visibility = if (callback.isEditMode && item.id != localHintListID) View.VISIBLE else View.GONE
                remove.setOnClickListener {
                    callback.remove(item)
                }
                view.requestLayout()
            }
        }
    }
}
