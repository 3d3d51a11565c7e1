/*
 * Computes RecyclerView changes for a row list against a stored snapshot of the previous rows and
 * pushes them to an AdapterRow. Rows count as the same item when their refId matches, and as
 * unchanged when they are equal. Each checkDiffAndUpdate call diffs in the caller's coroutine and
 * dispatches the result inside the main helper. It then stores copies made with saveAll = true as
 * the next snapshot. Both lists are shared fields, so calls must not overlap.
 */
package ru.syvotra.developer.abdulaev.tables.adapters

import androidx.recyclerview.widget.DiffUtil

import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.model.Row

class DiffRows(
    old: List<Row>,
    private val adapter: AdapterRow
): DiffUtil.Callback()
{
    private val oldList = mutableListOf<Row>()
    private val newList = mutableListOf<Row>()

    init
    {
        old.forEach { oldList.add(it.copy(saveAll = true)) }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition] == newList[newItemPosition]
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition].refId == newList[newItemPosition].refId
    override fun getNewListSize() = newList.size
    override fun getOldListSize() = oldList.size

    suspend fun checkDiffAndUpdate(newList: List<Row>)
    {
        this.newList.clear()
        this.newList.addAll(newList)

        // Move detection is off, so a reordered row is reported as a removal plus an insertion.
        DiffUtil.calculateDiff(this, false).apply {
            main { dispatchUpdatesTo(adapter) }
        }

        this.oldList.clear()
        newList.forEach { this.oldList.add(it.copy(saveAll = true)) }
    }
}
