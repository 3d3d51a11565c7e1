/*
 * Carries a page between devices as a JSON string plus a separate list of shared cards: from()
 * serializes a Page into that form, and page() rebuilds a Page from it, restoring the Ref fields
 * and the cards.
 */
package ru.syvotra.developer.abdulaev.tables.sharing

import ru.syvotra.developer.abdulaev.tables.JsonValue
import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.database.entities.Ref
import ru.syvotra.developer.abdulaev.tables.gson
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.toJson
import ru.syvotra.developer.abdulaev.tables.helpers.SingleObserverLiveData

//открытая модель для отправки записи Страница
class PageJson: Ref(), JsonValue {

    var cards: List<Sharing.CardForShared> = listOf()//Список Карточек на Странице
    //Сериализованная модель json
    override var json = ""

    /**
     * Parses json inside io, copies the Ref fields from this object onto the result, then appends
     * each card wrapped in SingleObserverLiveData created inside main.
     */
    suspend fun page(): Page = io{//Страница открытой модели
        (try {
            gson.fromJson(json, Page::class.java)
        } catch (e: Exception) {
            logD("___tryCatchResult ex: ${e.fillInStackTrace()}")
            // Returning null sends a bad or empty json to the Page() fallback, so a page is still
            // returned.
            null
        }?:Page()).let{
            it.copyRefFrom(this@PageJson)
            it.cards.addAll(cards.mapNotNull { main { SingleObserverLiveData(it.card) } })
            it
        }
    }

    companion object {
        fun from(page: Page): PageJson{
            return PageJson().apply{
                json = page.toJson()
                // Every card value must be non-null or !! throws; cards that toShare maps to null
                // are dropped.
                cards = page.cards.mapNotNull { Sharing.CardForShared.toShare(it.value!!) }
            }
        }
    }
}
