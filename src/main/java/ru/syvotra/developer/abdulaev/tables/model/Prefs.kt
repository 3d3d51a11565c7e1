/*
 * Sealed base of column settings, holding the shared height and hint-list fields and requiring a
 * reset.
 */
package ru.syvotra.developer.abdulaev.tables.model

import ru.syvotra.developer.abdulaev.tables.database.entities.HintList.Hint.Companion.localHintListID

sealed class Prefs: ResetInterface {
    var allowChangingHeight = true
    var hintShowsIdList = mutableSetOf(localHintListID)
}
