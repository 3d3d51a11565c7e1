/*
 * Wraps the hint-list and hint DAOs, running every call inside the io helper. all loads lists,
 * filtered by column type when one is given, attaches each list's hints sorted by position, then
 * sorts the lists by position. Deleting a list also deletes its hints.
 */
package ru.syvotra.developer.abdulaev.tables.database.dao

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.database.HintDao
import ru.syvotra.developer.abdulaev.tables.database.HintListDao
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import splitties.init.appCtx

class HintListDB(private val dao: HintListDao, private val hintDao: HintDao) {

    val hintDB = HintDB(hintDao)

    suspend fun add(list: HintList): Long = io { dao.insert(list) }

    suspend fun all(type: ColumnType? = null): List<HintList> = io {
        val lists = if (type != null) dao.getAll(type) else dao.getAll()
        lists.forEach { list ->
            val hints = hintDB.all(list.id)
            // Each hint is given its parent list's type, so callers can read the column type from
            // a hint alone.
            hints.forEach { hint -> hint.type = list.type }
            list.hints = hints.sortedBy { it.position }
        }
        lists.sortedBy { it.position }
    }

    /**
     * Inserts one TEXT list titled from resources, then adds one hint per expenses array entry,
     * keyed to the new list's returned id.
     */
    internal suspend fun createDefaults() =
        io {
            val id = dao.insert(
                HintList(
                    appCtx.resources.getString(R.string.expenses),
                    ColumnType.TEXT
                )
            )
            appCtx.resources.getStringArray(R.array.array_expenses).forEach { title ->
                hintDB.add(HintList.Hint("", title, id))
            }
        }

    suspend fun delete(list: HintList) = io {
        dao.delete(list)
        // Hints are removed by list id in a separate call after the list row is deleted.
        hintDao.deleteAll(list.id)
    }

    suspend fun update(list: HintList) = io { dao.update(list) }

    suspend fun updateAll(list: List<HintList>) = io {
        list.forEach { dao.update(it) }
    }

}
