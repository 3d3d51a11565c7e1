/*
 * Waits until the expanded-card adapter supplies views for index, renders card into image
 * fragments from them, then resumes the continuation.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import ru.syvotra.developer.abdulaev.tables.helpers.CustomContinuation
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.services.convert.saveCardInImageFragments

class DialogShareSaveCardsByBitmapsInCacheClosure2x1x2(
    private val share: DialogShare,
    private val index: Int,
    private val card: Card
): Function1<CustomContinuation<Unit>, Unit> {
    override fun invoke(
        it: CustomContinuation<Unit>
    ) {
        share.expandCardAdapter.getViewWhenAvailable(index) { rv, rvContainer, cardBinding ->
            if(rv != null && cardBinding != null && rvContainer != null)
                saveCardInImageFragments(card, rv, rvContainer, cardBinding)
            // Resumes even when a view is null, so the waiting caller never stalls; that card is
            // then skipped.
            it.resume(Unit)
        }
    }
}
