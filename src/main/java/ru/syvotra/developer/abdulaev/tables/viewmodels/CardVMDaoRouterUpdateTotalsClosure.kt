package ru.syvotra.developer.abdulaev.tables.viewmodels

import ru.syvotra.developer.abdulaev.tables.model.Total
import ru.syvotra.developer.abdulaev.tables.repo

// Saves a snapshot of the given totals through the repository.
internal class CardVMDaoRouterUpdateTotalsClosure(
    private val totals: List<Total>,
    private val updateDateChange: Boolean
) : suspend (Any?) -> Unit {

    override suspend fun invoke(scope: Any?) {
        // Totals are copied at invoke time, not at construction; updateDateChange is passed
        // through as given.
        repo.updateTotals(totals.toList(), updateDateChange)
    }
}
