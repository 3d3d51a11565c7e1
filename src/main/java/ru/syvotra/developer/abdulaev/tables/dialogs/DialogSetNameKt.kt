/*
 * Lists the characters that `DialogSetName` rejects in an entered name.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

internal const val invalidChars = "/\\:*?<>|"
