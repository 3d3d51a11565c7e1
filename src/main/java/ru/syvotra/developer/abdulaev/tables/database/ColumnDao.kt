package ru.syvotra.developer.abdulaev.tables.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ru.syvotra.developer.abdulaev.tables.database.entities.ColumnJson

@Dao
interface ColumnDao {

    @Query("SELECT * FROM ColumnJson WHERE cardId LIKE :id")
    suspend fun getAllOf(id: String): List<ColumnJson>

    @Query("SELECT * FROM ColumnJson WHERE refId LIKE :id LIMIT 1")
    suspend fun getById(id: String): ColumnJson?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(columnRef: ColumnJson)

    @Delete
    suspend fun delete(columnRef: ColumnJson)

    @Query("DELETE FROM ColumnJson WHERE refId LIKE :refId")
    suspend fun delete(refId: String)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(columnRef: ColumnJson)

    @Query("DELETE FROM ColumnJson WHERE cardId LIKE :cardId")
    suspend fun deleteAll(cardId: String)

}
