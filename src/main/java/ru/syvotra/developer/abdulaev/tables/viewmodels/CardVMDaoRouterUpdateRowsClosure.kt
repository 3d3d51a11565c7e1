package ru.syvotra.developer.abdulaev.tables.viewmodels

import ru.syvotra.developer.abdulaev.tables.model.Row
import ru.syvotra.developer.abdulaev.tables.repo

// Saves a snapshot of the given rows through the repository.
internal class CardVMDaoRouterUpdateRowsClosure(
    private val list: List<Row>
) : suspend (Any?) -> Unit {

    override suspend fun invoke(scope: Any?) {
        // Copied on invoke, not at construction, so list edits made before then still reach the
        // repository.
        repo.updateRows(list.toList())
    }
}
