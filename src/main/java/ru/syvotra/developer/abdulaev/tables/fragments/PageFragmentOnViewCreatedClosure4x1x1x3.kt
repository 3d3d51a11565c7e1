/*
 * Reacts to drag-and-drop on a list of card LiveData items: once an item is dropped, it passes the
 * page and the drag's start and end positions to the lazily obtained MainViewModel.
 */
package ru.syvotra.developer.abdulaev.tables.fragments

import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemDragListener
import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.helpers.SingleObserverLiveData
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.viewmodels.MainViewModel

/**
 * Обработчик зависимостей drag&drop для установки нового порядка карт
 */
class PageFragmentOnViewCreatedClosure4x1x1x3 internal constructor(
    private val page: Page,
    private val viewModelDelegate: Lazy<MainViewModel>
) : OnItemDragListener<SingleObserverLiveData<Card>> {
    /**
     * Intermediate moves are ignored, so each drag produces only one position update.
     */
    override fun onItemDragged(
        previousPosition: Int,
        newPosition: Int,
        item: SingleObserverLiveData<Card>
    ) {
    }

    override fun onItemDropped(
        initialPosition: Int,
        finalPosition: Int,
        item: SingleObserverLiveData<Card>
    ) {
        // Dragging a card from 0 to 3 calls setCardPosition(page, 0, 3).
        viewModelDelegate.value.setCardPosition(page, initialPosition, finalPosition)
    }
}
