/*
 * Shows table rows from a ProvideDataRows source in a RecyclerView, followed by one transparent
 * spacer item whose height is offsetLast. Creating a holder builds a row layout with one cell view
 * per column. Binding attaches the row and its cells to those views, sets selection backgrounds
 * and click handlers, and records the measured row height. RowHolder places the cell views,
 * numbers the row, applies a background or fade-in based on the row's status, and fills an
 * optional per-day totals card. A selected row's background depends on its neighbours' status, so
 * setBackgroundToSelectedRow also redraws selected neighbours.
 */
package ru.syvotra.developer.abdulaev.tables.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.syvotra.developer.abdulaev.tables.ProvideDataRows
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.RowClickListener
import ru.syvotra.developer.abdulaev.tables.RowDataListener
import ru.syvotra.developer.abdulaev.tables.CellViewControl
import ru.syvotra.developer.abdulaev.tables.databinding.RowBinding
import ru.syvotra.developer.abdulaev.tables.displayParam
import ru.syvotra.developer.abdulaev.tables.helpers.OverScrollHolder
import ru.syvotra.developer.abdulaev.tables.helpers.getDp
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.inflateTotals
import ru.syvotra.developer.abdulaev.tables.model.CellInfo
import ru.syvotra.developer.abdulaev.tables.model.Row
import ru.syvotra.developer.abdulaev.tables.model.Status

class AdapterRow(private val provideDataRows: ProvideDataRows) :
    RecyclerView.Adapter<AdapterRow.RowHolder>() {
    init {
        // Stable ids require getItemId to give each item a fixed id: data rows use the hash of
        // refId and the spacer uses -1, so two refIds with equal hashes would share an id.
        setHasStableIds(true)
    }

    /**
     * Every holder created for a data row is added here; this adapter only adds to the set.
     */
    val holders = mutableSetOf<RowHolder>()
    /**
     * Read only inside onBindViewHolder, so rows bound while this is null get no cell click
     * handlers until they are bound again.
     */
    private var rowClickListener: RowClickListener?  = null

    // One extra item at the end serves as a bottom offset
    override fun getItemCount() = provideDataRows.rows.size.plus(1)

    override fun getItemId(position: Int): Long {
        // The position one past the last row is the spacer added by getItemCount.
        if (position == provideDataRows.rows.size) return -1L
        return provideDataRows.rows[position].refId.hashCode().toLong()

    }

    override fun getItemViewType(position: Int): Int {
        // Type -1 marks the spacer and 0 a data row; onCreateViewHolder and onBindViewHolder
        // branch on these values.
        if (provideDataRows.rows.size == position) return -1
        return 0
    }

    /**
     * Maps adapter position to the row's measured pixel height, filled after layout by
     * onBindViewHolder.
     */
    val rowHeights = hashMapOf<Int, Int>()

    override fun onBindViewHolder(holder: RowHolder, rowPosition: Int) {
        if (holder.itemViewType == -1) {
            // The spacer's only bound state is its height, offsetLast, applied as a layout height
            // in pixels.
            holder.itemView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                provideDataRows.offsetLast
            )
            return
        }
        val row = provideDataRows.rows[rowPosition]
        // Row and cells keep a reference to whatever view currently shows them, so this must be
        // reassigned on every bind as views are recycled before display() and setBackgroundRes act
        // on them.
        row.elementView = holder.itemView
        // viewList has one view per column, so row.cellList must hold at least that many cells or
        // the indexing throws.
        holder.viewList.forEachIndexed { i, view ->
            val cell = row.cellList[i]
            cell.elementView = view
            cell.display()

            if (cell.isSelect)
                cell.setBackgroundRes(R.drawable.cell_selected_background)
            else
                cell.setBackgroundRes(R.drawable.cell_default_background)

            rowClickListener?.also { l ->
                view.setOnClickListener {
                    // Clears the highlight of a previously selected cell when it differs from the
                    // tapped one; marking the tapped cell is left to the listener.
                    provideDataRows.selectCellInfo?.also { info ->
                        if (info.cell != cell) {
                            info.cell.isSelect = false
                            info.cell.setBackgroundRes(R.drawable.cell_default_background)
                        }
                    }
                    l.cellClick(CellInfo(cell, row.refId, i))
                }
            }
        }
        holder.bind(row)
        // Posting defers the read until after layout, when height holds the real measured size
        // instead of 0.
        holder.itemView.post {
            rowHeights[rowPosition] = holder.itemView.height
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val context = parent.context
        val layoutInflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        return if (viewType == 0) {
            // rowHeight is in dp and is converted to pixels, e.g. 40 dp at density 2.5 gives 100
            // px.
            var rowHeight =
                (provideDataRows.rowHeight * context.resources.displayMetrics.density).toInt()

            val binding = RowBinding.inflate(layoutInflater, parent, false)
            binding.cellContainer.layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT
            // If any column lets its height change, the container wraps its content and keeps the
            // configured height only as a minimum; otherwise the height is fixed.
            if (provideDataRows.columns.any { it.pref().allowChangingHeight }) {
                binding.cellContainer.minimumHeight = rowHeight
                rowHeight = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            binding.cellContainer.layoutParams.height = rowHeight

            val holder = RowHolder(binding.root)
            // Views are created in column order; index 0 is the view that updateRowNumber and
            // scrollRowNumber treat as the row number.
            provideDataRows.columns.forEach {
                holder.viewList.add(CellViewControl.create(context, it))
            }
            holders.add(holder)
            holder
        } else {
            // The spacer is a bare transparent FrameLayout whose height is set at bind time.
            val frameLayout = FrameLayout(context)
            frameLayout.setBackgroundColor(Color.TRANSPARENT)
            RowHolder(frameLayout)
        }
    }

    /**
     * Picks a drawable from whether the rows directly above and below are also selected, e.g. for
     * selected rows 3, 4 and 5, row 3 gets top, row 4 border and row 5 bottom. If the row is not
     * in rows, indexOf gives -1, so prev is null and next is the first row.
     */
    fun setBackgroundToSelectedRow(selectedRow: Row, invokeForOther: Boolean = true) {
        val index = provideDataRows.rows.indexOf(selectedRow)
        val prev = if (index > 0) provideDataRows.rows[index - 1] else null
        val next = if (index < provideDataRows.rows.lastIndex) provideDataRows.rows[index + 1] else null

        val isSelect = selectedRow.status == Status.SELECT
        val isSelectPrev = prev?.status == Status.SELECT
        val isSelectNext = next?.status == Status.SELECT
        if (isSelect) {
            when {
                isSelectPrev && isSelectNext -> {
                    selectedRow.setBackgroundRes(R.drawable.row_selected_background_border)
                }
                isSelectPrev -> {
                    selectedRow.setBackgroundRes(R.drawable.row_selected_background_bottom)
                }
                isSelectNext -> {
                    selectedRow.setBackgroundRes(R.drawable.row_selected_background_top)
                }
                else -> {
                    selectedRow.setBackgroundRes(R.drawable.row_selected_background)
                }
            }
        } else {
            selectedRow.setBackgroundRes(R.color.colorBackgroundCard)
        }
        // Neighbours are redrawn with invokeForOther false, which stops the recursion after one
        // step.
        if (invokeForOther) {
            if (isSelectPrev) {
                prev?.also {
                    setBackgroundToSelectedRow(it, false)
                }
            }
            if (isSelectNext) {
                next?.also {
                    setBackgroundToSelectedRow(it, false)
                }
            }
        }
    }

    inner class RowHolder(view: View) : OverScrollHolder(view), RowDataListener {

        val viewList = mutableListOf<View>()

        /**
         * Moves only the first view horizontally by x.
         */
        override fun scrollRowNumber(x: Float) {
            viewList.getOrNull(0)?.apply {
                translationX = x
            }
        }

        fun updateRowNumber(position: Int = bindingAdapterPosition) {
            viewList.getOrNull(0)?.also {
                // Positions are zero-based, so position 0 shows "1".
                if (it is TextView) it.text = (position + 1).toString()
            }
        }

        override fun getItemHeight(): Int {
            return itemView.height
        }

        fun bind(row: Row) {
            val binding = RowBinding.bind(itemView)

            showTotalsOfDay(row, binding)

            // The container is emptied and refilled so it holds exactly this holder's cell views
            // in column order.
            binding.cellContainer.removeAllViews()
            viewList.forEach {
                binding.cellContainer.addView(it)
            }

            updateRowNumber()
            row.cellList.forEachIndexed { i, cell ->
                val view = viewList[i]

                val layoutParams = view.layoutParams
                // Applied on every bind so each view follows its column's current width.
                layoutParams.width = cell.column.width
                view.layoutParams = layoutParams
            }
            when (row.status) {
                Status.SELECT -> setBackgroundToSelectedRow(row, false)
                // A newly added row fades in once over 500 ms; resetting status to NONE keeps
                // later rebinds from animating again.
                Status.ADDED -> {
                    row.setBackgroundRes(R.color.colorBackgroundCard)
                    row.status = Status.NONE
                    itemView.alpha = 0f
                    itemView.post {
                        itemView.apply {
                            animate()
                                .alpha(1f)
                                .setInterpolator(AccelerateInterpolator())
                                .setDuration(500)
                                .start()
                        }
                    }
                }
                else -> {
                    // Resets alpha because a recycled view may still carry a value from a fade-in.
                    row.elementView.alpha = 1f
                    row.setBackgroundRes(R.color.colorBackgroundCard)
                }
            }
        }

        private fun showTotalsOfDay(
            row: Row,
            binding: RowBinding
        ) {
            val totalsForDay = row.totalsForDay

            val allowHorizontalScrollTotal = provideDataRows.allowHorizontalScrollTotal
            binding.cardForTotalsForDay.apply {
                // Rows without day totals hide the card entirely.
                if (totalsForDay == null) {
                    root.visibility = View.GONE
                } else {
                    root.visibility = View.VISIBLE
                    root.alpha = .7f
                    all.alpha = .7f
                    nameCard.visibility = View.GONE
                    dragButton.visibility = View.GONE
                    datePeriodCard.visibility = View.GONE
                    all.setBackgroundColor(Color.TRANSPARENT)
                    root.setBackgroundResource(R.color.black_90_transparent)

                    if (!allowHorizontalScrollTotal) {
                        root.layoutParams.also {
                            // Without horizontal scrolling the card is sized to the screen width
                            // minus 4 dp.
                            it.width = displayParam.width - getDp(4)
                            root.layoutParams = it
                        }
                    }

                    // Each day total copies width, title and formatting from the entry in
                    // provideDataRows.totals at the same index, so totals must be at least as long
                    // as totalsForDay.
                    totalsForDay.onEachIndexed { index, totalCell ->
                        provideDataRows.totals[index].also {
                            totalCell.width = it.width
                            totalCell.title = it.title
                            totalCell.titlePref.copyFrom(it.titlePref)
                            totalCell.totalPref.prefForTextView.copyFrom(it.totalPref.prefForTextView)
                            totalCell.totalPref.isGrouping = it.totalPref.isGrouping
                            totalCell.totalPref.digitsCount = it.totalPref.digitsCount
                        }
                    }
                    inflateTotals(
                        binding = this,
                        totalCells = totalsForDay,
                        isTransparent = true,
                        allowHorizontalScrollTotal = allowHorizontalScrollTotal
                    )
                }
            }
        }
    }

    /**
     * Only rows bound after this call pick up the new listener.
     */
    fun setCellClickListener(_rowClickListener: RowClickListener?) {
        rowClickListener = _rowClickListener
    }
}
