package ru.syvotra.developer.abdulaev.tables.helpers

/**
 * A singleton no-argument function that does nothing when invoked.
 */
object ViewHelperSnackClosure: () -> Unit {
    override fun invoke() {}
}
