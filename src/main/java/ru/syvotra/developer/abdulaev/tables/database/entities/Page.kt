package ru.syvotra.developer.abdulaev.tables.database.entities

import com.google.firebase.firestore.Exclude
import ru.syvotra.developer.abdulaev.tables.Position
import ru.syvotra.developer.abdulaev.tables.helpers.SingleObserverLiveData
import ru.syvotra.developer.abdulaev.tables.model.Card
import kotlin.jvm.Transient

class Page(
    name: String = ""
) : Ref(), Position {
    override var position: Int = 0

    var name: String = name

    @Transient
    @get:Exclude
    val cards: MutableList<SingleObserverLiveData<Card>> = ArrayList()

    @Exclude
    override fun copyRefFrom(ref: Ref) {
        super.copyRefFrom(ref)
        if (ref is Page) {
            position = ref.position
            name = ref.name
        }
    }
}
