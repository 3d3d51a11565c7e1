/*
 * Models a card on a page that holds rows, columns and totals, plus its display preferences.
 * Building a card applies the default card settings. newRef gives the card and every child a fresh
 * reference.
 */
package ru.syvotra.developer.abdulaev.tables.model

import ru.syvotra.developer.abdulaev.tables.Position
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.database.entities.Ref

import splitties.init.appCtx
import splitties.resources.color

class Card(
    var pageId: String = "", var name: String = ""
) : Ref(), Position {

    override var position: Int = 0

    @Transient
    var isSelect: Boolean = false

    var needToUpdate = false

    @Transient
    val rows: MutableList<Row> = mutableListOf()

    @Transient
    val columns: MutableList<Column> = mutableListOf()

    @Transient
    val totals: MutableList<Total> = mutableListOf()

    @Transient
    var cardPref: PrefForCard = PrefForCard()

    @Transient
    var namePref: PrefForTextView = PrefForTextView()

    @Transient
    var periodPref: PrefDate =
        PrefDate()

    @Transient
    var sortPref: SortPref = SortPref()

    init {
        initDefault()
    }

    fun initDefault() {
        cardPref.cellCounterColor = appCtx.color(R.color.colorCounter)
        cardPref.heightCells = 24
        cardPref.isShowDatePeriod = true
        cardPref.isShowTotalInfo = true
    }

    /**
     * Formats dateCreate and dateChange with the same period settings and joins them as "start -
     * end".
     */
    val dateOfPeriod: String
        get() {
            val type = periodPref.type
            val showTime = periodPref.enableHours
            val showDay = periodPref.enableDay
           return PrefDate.getDate(type, dateCreate, showTime, showDay) + " - " +
                    PrefDate.getDate(type, dateChange, showTime, showDay)
        }

    /**
     * Gives this card a new reference, then gives each column, row and total its own new one and
     * points it at this card's new refId and pageId, so the children stay linked to the card.
     */
    override fun newRef() {
        super.newRef()
        for (cell in columns) {
            cell.newRef()
            cell.cardId = refId
            cell.pageId = pageId
        }
        for (task in rows) {
            task.newRef()
            task.cardId = refId
            task.pageId = pageId
        }
        for (task in totals) {
            task.newRef()
            task.cardId = refId
            task.pageId = pageId
        }
    }
}
