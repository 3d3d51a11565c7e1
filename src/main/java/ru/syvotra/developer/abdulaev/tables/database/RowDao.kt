/*
 * Room DAO over RowJson records: rows are looked up or deleted individually by refId, or all at
 * once by cardId. The insert, update and entity-based delete operations act on whole entities. All
 * calls are suspend and must run in a coroutine.
 */
package ru.syvotra.developer.abdulaev.tables.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import ru.syvotra.developer.abdulaev.tables.database.entities.RowJson

@Dao
interface RowDao {

    @Query("SELECT * FROM RowJson")
    suspend fun all(): List<RowJson>

    @Insert
    suspend fun insert(jsonValue: RowJson)

    @Update
    suspend fun update(jsonValue: RowJson)

    @Delete
    suspend fun delete(jsonValue: RowJson)

    /**
     * Deletes by refId without needing a loaded entity, unlike the overload above, which Room
     * matches by primary key.
     */
    @Query("DELETE FROM RowJson WHERE refId =:refId")
    suspend fun delete(refId: String)

    @Query("DELETE FROM RowJson WHERE cardId =:cardId")
    suspend fun deleteAll(cardId: String)

    @Query("SELECT * FROM RowJson WHERE cardId =:id")
    suspend fun getAllOf(id: String): List<RowJson>

    /**
     * Returns null when no row has this refId.
     */
    @Query("SELECT * FROM RowJson WHERE refId =:id")
    suspend fun getById(id: String): RowJson?
}
