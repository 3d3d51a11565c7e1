/*
 * Declares an empty singleton object with no members or behavior.
 */
package ru.syvotra.developer.abdulaev.tables.sharing

object Backup
