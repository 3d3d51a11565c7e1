/*
 * Displays the hints of one hint list in a drag-and-drop list. Each hint's column type decides
 * whether the row shows a title, a text line or a fixed-size image. Row taps go through the
 * inherited interval caller to `callback.click`, and remove buttons go to `callback.remove`.
 * Whether a hint can be removed or dragged depends on `callback.isEditMode` and on the local hint
 * list id. For removal that id is read from the shared `HintLayout.selectedListID`; for dragging
 * it is the hint's own `listId`.
 */
package ru.syvotra.developer.abdulaev.tables.adapters

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList.Hint.Companion.localHintListID
import ru.syvotra.developer.abdulaev.tables.databinding.HintBinding
import ru.syvotra.developer.abdulaev.tables.helpers.GlideHelper
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell.HintLayout
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.pictureFile
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.model.PrefDate

class HintAdapter(
        list: List<HintList.Hint>,
        callback: ListEntityAdapterCallback<HintList.Hint>
) : ListAdapter<HintList.Hint, HintAdapter.HintHolder>(list, callback) {

    /**
     * The hint id is the stable id that the base class enables with `setHasStableIds(true)`, so
     * ids must be unique within `dataSet`.
     */
    override fun getItemId(position: Int): Long {
        return dataSet[position].id
    }

    override fun getViewHolder(itemView: View): HintHolder =
            HintHolder(itemView)

    override fun onBindViewHolder(item: HintList.Hint, viewHolder: HintHolder, position: Int) {
        viewHolder.bind(item)
        // Listeners are set again on every bind because recycled holders would otherwise keep the
        // callback for the hint they showed before.
        viewHolder.itemView.setOnClickListener {
            clickerWithTime.callIfPossible { callback.click(it, item) }
        }
        with(viewHolder.binding) {
            remove.setOnClickListener {
                callback.remove(item)
            }
            // hints of list -111 can't be removed
            remove.visibility = if (
                    callback.isEditMode &&
                    HintLayout.selectedListID.get() != localHintListID
            ) View.VISIBLE else View.GONE
        }
    }

    /**
     * Dragging needs edit mode (from the base class) and also a hint that does not belong to the
     * local list, so local hints keep their order.
     */
    override fun canBeDragged(item: HintList.Hint, viewHolder: HintHolder, position: Int): Boolean =
            super.canBeDragged(item, viewHolder, position) && item.listId != localHintListID

    inner class HintHolder(view: View) : DragDropSwipeAdapter.ViewHolder(view) {
        val binding = HintBinding.bind(view)

        fun bind(item: HintList.Hint) {
            with(binding) {
                // The title is shown for every type except TEXT and IMAGE. For example, a DATE
                // hint shows its name as the title above the formatted date, while a TEXT hint
                // shows only its value.
                val view1 = titleItem
                val view2 = textItem
                view1.isVisible = when (item.type) {
                    ColumnType.TEXT,
                    ColumnType.IMAGE -> false
                    else -> {
                        view1.text = item.name
                        true
                    }
                }
                when (item.type) {
                    ColumnType.TEXT,
                    ColumnType.DATE,
                    ColumnType.PHONE,
                    ColumnType.NUMBER -> {
                        imageItem.isVisible = false
                        view2.isVisible = true
                        try {
                            view2.text =
                                    if (item.type == ColumnType.DATE)
                                        // DATE values are stored as a numeric string and formatted
                                        // without hours. If `toLong` fails, the exception is
                                        // logged below and the text is not set in this bind.
                                        PrefDate.getDate(1, item.value.toLong(), enableHours = false)
                                    else item.value
                        } catch (e: Exception) {
                            logD("___tryCatch ex: ${e.fillInStackTrace()}")
                        }
                    }
                    ColumnType.IMAGE -> {
                        view2.isVisible = false
                        imageItem.isVisible = true
                        // Converts 50dp to pixels. For example, a density of 2.0 gives 100 px,
                        // used for both the width and the height of the image.
                        val w = (50 * itemView.context.resources.displayMetrics.density).toInt()

                        GlideHelper.putImageOnProgress(
                                itemView.context as AppCompatActivity, binding.imageItem,
                                pictureFile(item.value), 1
                        )
                        // The params are assigned back so the view lays out again with the square
                        // size.
                        val flp = binding.imageItem.layoutParams as ViewGroup.LayoutParams
                        flp.width = w
                        flp.height = w
                        binding.imageItem.layoutParams = flp

                    }
                    else -> {
                    }
                }

            }
        }
    }
}
