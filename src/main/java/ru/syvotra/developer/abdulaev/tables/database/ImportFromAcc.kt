/*
 * Builds a card from data passed in an Intent and saves it through the repository. The constructor
 * reads column headers and total titles from string extras. importFromMyEarningApp then reads four
 * string-list extras, adds as many rows as the longest list has entries, and writes each list into
 * its own column, with entry i going to row i.
 */
package ru.syvotra.developer.abdulaev.tables.database

import android.content.Intent
import kotlinx.coroutines.withContext
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addRow
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.ValueString
import ru.syvotra.developer.abdulaev.tables.repo

class ImportFromAcc(private val intent: Intent) {
    /**
     * Each extra is required: a missing one throws NullPointerException when the object is
     * constructed.
     */
    private val name = intent.getStringExtra("name")!!
    private val idName = intent.getStringExtra("id_name")!!
    private val sumName = intent.getStringExtra("sum_name")!!
    private val avansName = intent.getStringExtra("avans_name")!!
    private val noteName = intent.getStringExtra("note_name")!!
    private val dateName = intent.getStringExtra("date_name")!!
    private val totalSumName = intent.getStringExtra("total_sum_name")!!
    private val totalAvansName = intent.getStringExtra("total_avans_name")!!
    private val totalBalanceName = intent.getStringExtra("total_balance_name")!!

    suspend fun importFromMyEarningApp(): Card {
        return withContext(app.globalScope.coroutineContext) {
            val sumData = intent.getStringArrayListExtra("sum_data")!!
            val avansData = intent.getStringArrayListExtra("avans_data")!!
            val noteData = intent.getStringArrayListExtra("note_data")!!
            val dateData = intent.getStringArrayListExtra("date_data")!!

            // The lists may differ in length, so the longest one sets the row count. For example,
            // sizes 3, 5, 2 and 2 give 5 rows, so every index of every list has a row, and shorter
            // lists leave the later cells of their column untouched.
            val countOfRows = maxOf(sumData.size, avansData.size, noteData.size, dateData.size)

            val card = earningCard(pageId = PageDao.loadedCardsPageId, refId = null, name = name)
            // Column 0 only gets a header; none of the lists is written into it.
            card.columns[0].name = idName
            card.columns[1].name = sumName
            card.columns[2].name = avansName
            card.columns[3].name = noteName
            card.columns[4].name = dateName
            card.totals[0].title = totalSumName
            card.totals[1].title = totalAvansName
            card.totals[2].title = totalBalanceName

            for (i in 0 until countOfRows) {
                card.addRow()
            }

            sumData.forEachIndexed { index, s ->
                card.rows[index].cellList[1].setTypeValue(ValueString(s))
            }
            avansData.forEachIndexed { index, s ->
                card.rows[index].cellList[2].setTypeValue(ValueString(s))
            }
            noteData.forEachIndexed { index, s ->
                card.rows[index].cellList[3].setTypeValue(ValueString(s))
            }
            dateData.forEachIndexed { index, s ->
                card.rows[index].cellList[4].setTypeValue(ValueString(s))
            }

            repo.addOverviewCard(card = card)
        }
    }
}
