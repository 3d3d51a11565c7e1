/*
 * Room queries that read template cards, always restricted to the samplePageId page.
 */
package ru.syvotra.developer.abdulaev.tables.database

import androidx.room.Dao
import androidx.room.Query
import ru.syvotra.developer.abdulaev.tables.database.entities.CardJson

// Templates are cards kept on the page samplePageId
@Dao
interface SampleDao {

    /**
     * LIMIT 1 yields at most one row, so null means no template has that refId.
     */
    @Query("SELECT * FROM CardJson WHERE refId = :id AND pageId = '$samplePageId' LIMIT 1")
    suspend fun getByRefId(id: String): CardJson?

    @Query("SELECT * FROM CardJson WHERE pageId = '$samplePageId'")
    suspend fun getAll(): List<CardJson>
}
