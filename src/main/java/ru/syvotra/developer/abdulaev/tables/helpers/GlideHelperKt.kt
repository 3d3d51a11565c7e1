/*
 * Scaling-mode constants passed to GlideHelper.putImage as its mode argument.
 */
@file:JvmName("GlideHelperKt")

package ru.syvotra.developer.abdulaev.tables.helpers

const val IMAGE_FIT = 0
const val IMAGE_CROP = 1
