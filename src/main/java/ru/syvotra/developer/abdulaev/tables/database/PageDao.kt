/*
 * Room access to Page rows keyed by the string refId. Insert and update replace a conflicting row
 * instead of failing. loadedCardsPageId is the fixed page id that imported cards are placed on.
 */
package ru.syvotra.developer.abdulaev.tables.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ru.syvotra.developer.abdulaev.tables.database.entities.Page

@Dao
interface PageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(page: Page)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(page: Page)

    /**
     * Returns null when no page has this refId.
     */
    @Query("SELECT * FROM Page WHERE refId = :id")
    suspend fun getById(id: String): Page?

    @Query("SELECT * FROM Page")
    suspend fun getAll(): List<Page>?

    @Query("DELETE FROM Page WHERE refId = :deleteId")
    suspend fun delete(deleteId: String)

    companion object {
        const val loadedCardsPageId = "LOADED_CARDS"
    }
}
