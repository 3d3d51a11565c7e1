/*
 * Names the tag string for the cell-editing dialog.
 */
@file:JvmName("DialogDatePickerKt")

package ru.syvotra.developer.abdulaev.tables.dialogs

@Suppress("ConstPropertyName")
const val editCellTag = "dialogEditCell"
