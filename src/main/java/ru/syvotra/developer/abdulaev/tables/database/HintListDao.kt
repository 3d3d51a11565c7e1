/*
 * Room access to HintList rows: insert returns the new row id, update and delete match rows by
 * primary key, and reads fetch one row by id, all rows, or only the rows whose type equals a given
 * ColumnType.
 */
package ru.syvotra.developer.abdulaev.tables.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList
import ru.syvotra.developer.abdulaev.tables.model.ColumnType

@Dao
interface HintListDao {
    @Insert
    suspend fun insert(list: HintList): Long

    @Update
    suspend fun update(list: HintList)

    @Delete
    suspend fun delete(list: HintList)

    @Query("DELETE FROM HintList")
    suspend fun deleteAll()

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM HintList WHERE id = :id")
    suspend fun getById(id: Long): HintList?

    @Query("SELECT * FROM HintList")
    suspend fun getAll(): List<HintList>

    @Query("SELECT * FROM HintList WHERE type = :columnType")
    suspend fun getAll(columnType: ColumnType): List<HintList>
}
