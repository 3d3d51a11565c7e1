/*
 * No-op callback object; invoking it takes no arguments and does nothing.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

internal object AnimateHelperAnimateMinHeightClosure : () -> Unit {
    override fun invoke() { }
}
