package ru.syvotra.developer.abdulaev.tables.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo

@Dao
interface FireSaveInfoDao {

    @Query("SELECT * FROM FireSaveInfo WHERE refId LIKE :id")
    suspend fun getById(id: String): FireSaveInfo?

    @Query("SELECT * FROM FireSaveInfo")
    suspend fun getAll(): List<FireSaveInfo>

    @Query("SELECT * FROM FireSaveInfo LIMIT 1")
    suspend fun getFirst(): FireSaveInfo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(fireSaveInfo: FireSaveInfo)

    @Delete
    suspend fun delete(fireSaveInfo: FireSaveInfo)

    @Query("DELETE FROM FireSaveInfo WHERE refId LIKE :refId")
    suspend fun delete(refId: String)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(fireSaveInfo: FireSaveInfo)

    @Query("DELETE FROM FireSaveInfo")
    suspend fun deleteAll()

}
