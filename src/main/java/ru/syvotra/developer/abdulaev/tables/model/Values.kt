/*
 * Color and parsing helpers; addAlpha's default alpha is 150 of 255.
 */
package ru.syvotra.developer.abdulaev.tables.model

import androidx.core.graphics.ColorUtils

fun addAlpha(color: Int, alpha: Int = 150) = ColorUtils.setAlphaComponent(color, alpha)

/**
 * Unparsable numbers and booleans fall back to 0 or false; any other type wraps the raw string as
 * ValueString.
 */
inline fun <reified T : Value> String.toValue(): T {
    return when (T::class.java) {
        ValueInt::class.java -> ValueInt(toIntOrNull() ?: 0)
        ValueBool::class.java -> ValueBool(toBooleanStrictOrNull() ?: false)
        ValueLong::class.java -> ValueLong(toLongOrNull() ?: 0L)
        ValueImage::class.java -> ValueImage.fromJson(this)
        else -> ValueString(this)
    } as T
}
