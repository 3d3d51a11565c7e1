/*
 * Menu-click handler that passes a copied list of the selected rows to variantClick and returns
 * true to mark the click handled.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.activity.CardActivityOnOptionsItemSelectedClosure1x1.Companion.variantClick
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

class CardActivityOnOptionsItemSelectedClosure1x1x6x1x1(private val activity: CardActivity,
                                                        private val viewModel: CardViewModel): () -> Boolean {
    override fun invoke(): Boolean {
        variantClick(activity, viewModel, activity.viewModel.selectedRows.toList())
        return true
    }
}
