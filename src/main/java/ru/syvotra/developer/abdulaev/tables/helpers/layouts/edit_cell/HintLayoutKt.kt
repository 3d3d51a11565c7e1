/*
 * Defines EDIT_MODE_KEY. The JvmName annotation names its Java facade class HintLayoutKt.
 */
@file:JvmName("HintLayoutKt")

package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

const val EDIT_MODE_KEY = "hintEditMode"
