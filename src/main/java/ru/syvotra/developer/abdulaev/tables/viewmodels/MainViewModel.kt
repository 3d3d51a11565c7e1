/*
 * Keeps the main screen's pages, each in its own MyLiveData, and the cards selected across them.
 * It applies page and card operations both to the repository and to these lists. Most list changes
 * run inside main blocks, while repository calls run in the surrounding coroutine or in io. After
 * adding, deleting or swapping pages, the page positions are saved again; card order within a page
 * is saved through updateCardsPositions. Nothing shows until loadPages fills pageList and sets
 * initializeLD.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import androidx.lifecycle.ViewModel

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.adapters.AdapterCard
import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.database.samplePageId
import ru.syvotra.developer.abdulaev.tables.helpers.MyLiveData
import ru.syvotra.developer.abdulaev.tables.helpers.SingleObserverLiveData
import ru.syvotra.developer.abdulaev.tables.helpers.extractValues
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.liveData
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.runOnViewModel
import ru.syvotra.developer.abdulaev.tables.helpers.updatePositions
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor
import ru.syvotra.developer.abdulaev.tables.repo

import splitties.init.appCtx

class MainViewModel : ViewModel() {

    companion object {
        /**
         * Shared by all instances; being vars, they can be reassigned for every screen at once.
         */
        var cardClick: (String) -> Unit = MainViewModelCompanionCardClickClosure
        var cardLongClick: (String) -> Unit = MainViewModelCompanionCardLongClickClosure
    }

    val uiFunctions = UIFunctions.MainViewModelFunctions()

    /**
     * Each page has its own live data, so one tab can be observed and updated alone.
     */
    val pageList: MutableList<MyLiveData<Page>> = mutableListOf()
    val pages: List<MyLiveData<Page>> get() = pageList

    val selectedCards: MutableList<SingleObserverLiveData<Card>> = mutableListOf()
    var selectedPagePosition = 0

    val isSelectMode = liveData(false)
    val initializeLD = liveData(false)

    /**
     * null when no page has that refId.
     */
    fun getPage(pageId: String): Page? = pageList.firstOrNull { it.value?.refId == pageId }?.value

    /**
     * Empty for a position out of range or a page without a value.
     */
    fun getTabName(position: Int): String = pageList.getOrNull(position)?.value?.name ?: ""

    suspend fun loadPages() {
        val list = repo.getPageList(true, false)
        main {
            // A reload makes the old selection invalid, so it is cleared and select mode is turned
            // off before the list is rebuilt.
            selectedCards.clear()
            if (isSelectMode.value == true) isSelectMode.value = false
            pageList.clear()
            list.forEach { pageList.add(liveData(it)) }
            // Set after pageList is filled, so observers find the pages in place.
            initializeLD.value = true
        }
    }

    fun addPage(name: String, callback: (Page?) -> Unit) = runOnViewModel {
        // Page names must be unique; a duplicate name creates nothing.
        if (pageList.none { it.value?.name == name }) {
            // The new page goes last, so its position equals its index.
            val page = Page(name).apply { position = pageList.size }
            repo.addPage(page)
            main { pageList.add(liveData(page)) }
            main(MainViewModelAddPageClosure1x1(callback, page))
        } else main(MainViewModelAddPageClosure1x2(callback))
    }

    fun deletePage(position: Int, updateView: (Int) -> Unit) = runOnViewModel {
        val page = pageList.getOrNull(position)?.value ?: return@runOnViewModel
        repo.deletePage(page)
        // Removal and renumbering through updatePositions run together in main; the remaining
        // pages are then saved one by one.
        val rest = main {
            pageList.removeAt(position)
            pageList.extractValues().also { it.updatePositions() }
        }
        rest.forEach { repo.updatePage(it) }
        // Passes the previous position, or 0 when the first page was deleted.
        main(MainViewModelDeletePageClosure1x1(updateView, (position - 1).coerceAtLeast(0)))
    }

    suspend fun deleteCards() {
        // The selection is taken and cleared in one main block.
        val selected = main { selectedCards.toList().also { selectedCards.clear() } }
        selected.extractValues().forEach { repo.deleteCard(it) }
        // removeAll matches the same live-data objects the selection held.
        main { pageList.forEach { it.value?.cards?.removeAll(selected) } }
    }

    /** Swaps the page with its neighbour; returns the ids of the two pages in their new order. */
    suspend fun movePage(position: Int, direction: DirectionHor): Pair<String, String> {
        // There is no bounds check: the caller must give a page that has a neighbour in that
        // direction, and both must have values.
        val toPosition = if (direction == DirectionHor.right) position + 1 else position - 1
        val fromPageLD = pageList[position]
        val toPageLD = pageList[toPosition]
        val fromPage = fromPageLD.value!!
        val toPage = toPageLD.value!!
        fromPage.position = toPosition
        toPage.position = position
        repo.updatePage(fromPage)
        repo.updatePage(toPage)
        main(MainViewModelMovePageClosure2x3(fromPageLD, toPage, toPageLD, fromPage))
        // The ids come back left to right: after a move right, the neighbour sits on the left.
        return if (direction == DirectionHor.right) toPage.refId to fromPage.refId
        else fromPage.refId to toPage.refId
    }

    /** Moves the selected cards to the top of the neighbouring page; false if there is none. */
    suspend fun moveCard(direction: DirectionHor, fromPagePos: Int): Boolean {
        // A missing source or target page returns false without changes.
        val targetPos = if (direction == DirectionHor.right) fromPagePos + 1 else fromPagePos - 1
        val fromPage = pageList.getOrNull(fromPagePos)?.value ?: return false
        val targetPage = pageList.getOrNull(targetPos)?.value ?: return false
        val selected = selectedCards.toList()
        main {
            pageList.forEach { it.value?.cards?.removeAll(selected) }
            // Inserted at the top, in selection order.
            targetPage.cards.addAll(0, selected)
        }
        io(MainViewModelMoveCardClosure2x1x1(selected, targetPage.refId, this, fromPage, targetPage))
        return true
    }

    fun setCardPosition(page: Page, from: Int, to: Int) {
        // Reorders the page in memory first, then saves its card positions in the background.
        page.cards.add(to, page.cards.removeAt(from))
        runOnViewModel { updateCardsPositions(listOf(page)) }
    }

    suspend fun updateCardsPositions(pages: List<Page>, excludeCards: List<Card> = emptyList()) =
        io(MainViewModelUpdateCardsPositionsClosure2(pages, excludeCards))

    /**
     * -1 when the page is missing or the card is not on it.
     */
    fun getPositionCardInPage(pagePosition: Int, liveCard: SingleObserverLiveData<Card>): Int =
        pageList.getOrNull(pagePosition)?.value?.cards?.indexOf(liveCard) ?: -1

    fun unselectAll(): Boolean {
        // False when nothing is selected.
        if (selectedCards.isEmpty()) return false
        selectedCards.extractValues().forEach {
            it.isSelect = false
            // Updates the card's view, if there is one in AdapterCard.cardsUI.
            AdapterCard.cardsUI[it.refId]?.switchSelection(false)
        }
        selectedCards.clear()
        isSelectMode.value = false
        return true
    }

    /** Copies the template [sampleId] as a new table [name] at the top of the current page. */
    fun addNewCard(sampleId: String, name: String) = runOnViewModel {
        // The position is read once, so the card goes to the page that was current when the call
        // began.
        val pagePosition = selectedPagePosition
        val page = pageList.getOrNull(pagePosition)?.value ?: return@runOnViewModel
        val card = repo.getSample(sampleId) ?: return@runOnViewModel
        card.name = name
        card.pageId = page.refId
        // Position 0 places the card first on the page.
        card.position = 0
        repo.addCard(card)
        main(MainViewModelAddNewCardClosure2(card, page, this@MainViewModel, pagePosition))
    }

    fun changedPage(id: String, updateViewPager: () -> Unit) =
        runOnViewModel(block = MainViewModelChangedPageClosure1x1(id, this, updateViewPager))

    /** Reloads the card from storage and shows it on its plate. */
    fun checkUpdatedCard(cardId: String) = runOnViewModel {
        // Every plate of that card, on any page, gets the reloaded card.
        val card = repo.getCard(cardId, false) ?: return@runOnViewModel
        pageList.forEach { page ->
            page.value?.cards?.firstOrNull { it.value?.refId == cardId }?.let {
                main(MainViewModelCheckUpdatedCardClosure1x1x1x1(it, card))
            }
        }
    }

    suspend fun createCopyOfSelectedCards(): Boolean {
        val copy = appCtx.getString(R.string.the_copy)
        val changedPages = mutableListOf<Page>()
        // Loops over a snapshot; cards whose value, page or stored copy is missing are skipped.
        for (liveCard in selectedCards.toList()) {
            val selected = liveCard.value ?: continue
            val page = pageList.firstOrNull { it.value?.cards?.contains(liveCard) == true }?.value ?: continue
            val card = repo.getCard(selected.refId) ?: continue
            card.name = "${selected.name} $copy"
            repo.addCard(card)
            // The copy is inserted right after its source card.
            main { page.cards.add(page.cards.indexOf(liveCard) + 1, SingleObserverLiveData(card)) }
            if (page !in changedPages) changedPages.add(page)
        }
        // Positions are saved once for each page that got a copy, after the loop.
        updateCardsPositions(changedPages)
        return main(MainViewModelCreateCopyOfSelectedCardsClosure2x1(this))
    }

    suspend fun createSampleOfSelectedCards(): Boolean {
        selectedCards.extractValues().forEach { selected ->
            repo.getCard(selected.refId)?.let {
                // Each selected card is fetched again and added under samplePageId; the selected
                // card itself is left unchanged.
                it.pageId = samplePageId
                repo.addCard(it)
            }
        }
        return main(MainViewModelCreateSampleOfSelectedCardsClosure2x1(this))
    }
}
