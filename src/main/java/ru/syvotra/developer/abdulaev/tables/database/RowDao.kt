package ru.syvotra.developer.abdulaev.tables.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import ru.syvotra.developer.abdulaev.tables.database.entities.RowJson

@Dao
interface RowDao {

    @Query("SELECT * FROM ROW_TABLE")
    suspend fun all(): List<RowJson>

    @Insert
    suspend fun insert(jsonValue: RowJson)

    @Update
    suspend fun update(jsonValue: RowJson)

    @Delete
    suspend fun delete(jsonValue: RowJson)

    @Query("DELETE FROM ROW_TABLE WHERE REF_ID =:refId")
    suspend fun delete(refId: String)

    @Query("DELETE FROM ROW_TABLE WHERE CARD_REF =:cardId")
    suspend fun deleteAll(cardId: String)

    @Query("SELECT * FROM ROW_TABLE WHERE CARD_REF =:id")
    suspend fun getAllOf(id: String): List<RowJson>

    @Query("SELECT * FROM ROW_TABLE WHERE REF_ID =:id")
    suspend fun getById(id: String): RowJson
}
