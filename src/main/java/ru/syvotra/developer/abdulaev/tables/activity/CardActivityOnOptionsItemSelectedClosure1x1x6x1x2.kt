/*
 * Menu-click handler that passes the sorted rows before indexOfSelected to variantClick and
 * returns true to mark the click handled.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.activity.CardActivityOnOptionsItemSelectedClosure1x1.Companion.variantClick
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

class CardActivityOnOptionsItemSelectedClosure1x1x6x1x2(private val viewModel: CardViewModel,
                                                        private val indexOfSelected: Int,
                                                        private val activity: CardActivity): () -> Boolean {
    override fun invoke(): Boolean {
        // subList excludes its end index, so indexOfSelected 3 passes rows 0, 1 and 2 as a view,
        // not a copy.
        variantClick(activity, viewModel, viewModel.sortedRows.subList(0, indexOfSelected))
        return true
    }
}
