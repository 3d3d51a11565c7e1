/*
 * Room DAO over TotalJson records, with the same shape as the row DAO: lookups and deletes by
 * refId or cardId, plus entity-based insert, update and delete. Every call is suspend.
 */
package ru.syvotra.developer.abdulaev.tables.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import ru.syvotra.developer.abdulaev.tables.database.entities.TotalJson

@Dao
interface TotalDao {

    @Insert
    suspend fun insert(totalRef: TotalJson)

    @Update
    suspend fun update(totalRef: TotalJson)

    @Delete
    suspend fun delete(totalRef: TotalJson)

    @Query("DELETE FROM TotalJson WHERE refId =:refId")
    suspend fun delete(refId: String)

    /**
     * Removes all totals of one card in a single query.
     */
    @Query("DELETE FROM TotalJson WHERE cardId =:cardId")
    suspend fun deleteAll(cardId: String)

    @Query("SELECT * FROM TotalJson WHERE cardId =:id")
    suspend fun getAllOf(id: String): List<TotalJson>

    /**
     * Returns null when no total has this refId.
     */
    @Query("SELECT * FROM TotalJson WHERE refId =:id")
    suspend fun getById(id: String): TotalJson?
}
