package ru.syvotra.developer.abdulaev.tables.model

sealed class Prefs: ResetInterface {
    var allowChangingHeight = true
    var hintShowsIdList = mutableSetOf(-111L)
}
