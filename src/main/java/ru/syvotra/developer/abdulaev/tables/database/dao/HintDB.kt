/*
 * Wraps HintDao so every insert, read, delete and update runs inside the io helper, letting
 * callers make plain suspend calls instead of using the dao directly.
 */
package ru.syvotra.developer.abdulaev.tables.database.dao

import ru.syvotra.developer.abdulaev.tables.database.HintDao
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList
import ru.syvotra.developer.abdulaev.tables.helpers.io

class HintDB(private val dao: HintDao) {
    suspend fun add(hint: HintList.Hint) = io { dao.insert(hint) }

    /** Returns every hint when [listId] is null, otherwise only the hints of that list. */
    suspend fun all(listId: Long? = null) =
        io { if (listId == null) dao.getAll() else dao.getAll(listId) }

    suspend fun delete(hint: HintList.Hint) = io { dao.delete(hint) }
    suspend fun update(hint: HintList.Hint) = io { dao.update(hint) }
    /**
     * Updates the hints one at a time inside a single io block; an empty list makes no dao call.
     */
    suspend fun updateAll(list: List<HintList.Hint>) {
        io { for (hint in list) dao.update(hint) }
    }
}
