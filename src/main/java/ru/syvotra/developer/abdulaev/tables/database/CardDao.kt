package ru.syvotra.developer.abdulaev.tables.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ru.syvotra.developer.abdulaev.tables.database.entities.CardJson

@Dao
interface CardDao {

    @Query("SELECT * FROM CardJson WHERE pageId LIKE :id")
    suspend fun getAllOf(id: String): List<CardJson>

    @Query("SELECT * FROM CardJson WHERE refId LIKE :id LIMIT 1")
    suspend fun getByRefId(id: String): CardJson?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(card: CardJson)

    @Query("DELETE FROM CardJson WHERE refId LIKE :deleteId")
    suspend fun delete(deleteId: String)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(card: CardJson)


}
