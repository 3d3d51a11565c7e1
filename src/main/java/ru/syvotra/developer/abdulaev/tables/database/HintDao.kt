package ru.syvotra.developer.abdulaev.tables.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList.Hint

@Dao
interface HintDao {

    @Transaction
    @Query("SELECT * FROM Hint")
    suspend fun getAll(): List<Hint>

    @Query("SELECT * FROM Hint WHERE listId LIKE :listId")
    suspend fun getAll(listId: Long): List<Hint>

    @Query("SELECT * FROM Hint WHERE id LIKE :id")
    suspend fun getById(id: Long): Hint?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(hint: Hint)

    @Delete
    suspend fun delete(hint: Hint)

    @Query("DELETE FROM Hint WHERE listId LIKE :listId")
    suspend fun deleteAll(listId: Long)

    @Query("DELETE FROM Hint")
    suspend fun deleteAll()

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(hint: Hint)

}
