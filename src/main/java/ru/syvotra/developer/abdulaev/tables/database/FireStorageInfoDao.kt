package ru.syvotra.developer.abdulaev.tables.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ru.syvotra.developer.abdulaev.tables.database.entities.FireFileInfo

@Dao
interface FireStorageInfoDao {

    @Query("SELECT * FROM FireFileInfo WHERE fileName LIKE :name")
    suspend fun get(name: String): FireFileInfo?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(storageInfo: FireFileInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun add(fireFileInfo: FireFileInfo)

    @Query("SELECT * FROM FireFileInfo")
    suspend fun all(): List<FireFileInfo>

    @Delete
    suspend fun delete(fireFileInfo: FireFileInfo)

    @Query("DELETE FROM FireFileInfo")
    suspend fun deleteAll()

}
