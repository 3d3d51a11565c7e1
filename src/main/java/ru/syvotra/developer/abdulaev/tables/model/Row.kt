/*
 * Models a table row inside a card: a position, a list of cells, and transient view and display
 * state that Gson skips. copy clones each cell, equality is left to the base class and hashing
 * uses refId, and findImages gathers image names across all cells.
 */
package ru.syvotra.developer.abdulaev.tables.model

import android.view.View
import com.google.gson.annotations.SerializedName
import ru.syvotra.developer.abdulaev.tables.Backgrounder
import ru.syvotra.developer.abdulaev.tables.Position
import ru.syvotra.developer.abdulaev.tables.database.entities.ItemInCard

class Row(pageId: String, cardId: String): ItemInCard(pageId, cardId), Position, Backgrounder {

    constructor(): this("", "")

    @SerializedName("p")
    override var position: Int = 0

    @Transient
    override lateinit var elementView: View

    var cellList:MutableList<Cell>

    @Transient
    var totalsForDay: List<Total>? = null

    @Transient
    var filtrated = false

    @Transient
    var status: Status = Status.NONE

    init {
        this.cellList = mutableListOf()
    }

    val isInitElementView: Boolean
        get() = ::elementView.isInitialized

    /**
     * With saveAll false, the copy keeps only the page, card, position and cells, so refId, the
     * dates and status stay as the constructors leave them.
     */
    fun copy(saveAll: Boolean = false): Row {
        val newRow = Row(this.pageId, this.cardId).also {
            it.position = this.position
            if (saveAll) {
                it.refId = this.refId
                it.dateCreate = this.dateCreate
                it.dateChange = this.dateChange
                it.status = this.status
            }
        }
        this.cellList.forEach { newRow.cellList.add(it.copy()) }
        return newRow
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Row) return false
        return super.equals(other)
    }

    override fun hashCode(): Int = this.refId.hashCode()

    /**
     * A set drops names repeated across cells, and because mutableSetOf keeps insertion order, the
     * result follows first appearance.
     */
    fun findImages(): List<String> {
        val linkSet = mutableSetOf<String>()
        for (cell in this.cellList) {
            linkSet.addAll(cell.source().toValue<ValueImage>().nameList)
        }
        return linkSet.toList()
    }
}
