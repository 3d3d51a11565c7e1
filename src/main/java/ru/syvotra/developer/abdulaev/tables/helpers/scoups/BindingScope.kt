/*
 * Declares BindingScope, an empty singleton with no members or state.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.scoups

object BindingScope
