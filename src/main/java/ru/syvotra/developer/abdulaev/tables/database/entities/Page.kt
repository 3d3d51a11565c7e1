/*
 * Room entity for a page, keyed by refId, with a display name and a sort position; its cards live
 * only in memory.
 */
package ru.syvotra.developer.abdulaev.tables.database.entities

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import com.google.firebase.firestore.Exclude
import ru.syvotra.developer.abdulaev.tables.Position
import ru.syvotra.developer.abdulaev.tables.helpers.SingleObserverLiveData
import ru.syvotra.developer.abdulaev.tables.model.Card
import kotlin.jvm.Transient

@Entity(primaryKeys = ["refId"], indices = [Index("refId")])
class Page(
    name: String = ""
) : Ref(), Position {
    override var position: Int = 0

    var name: String = name

    /**
     * Skipped by Room, Firestore and transient-aware serialization, so it is not saved with the
     * page.
     */
    @Ignore
    @Transient
    @get:Exclude
    val cards: MutableList<SingleObserverLiveData<Card>> = ArrayList()

    @Exclude
    override fun copyRefFrom(ref: Ref) {
        super.copyRefFrom(ref)
        // Position and name are copied only from another Page; cards are left unchanged.
        if (ref is Page) {
            position = ref.position
            name = ref.name
        }
    }
}
