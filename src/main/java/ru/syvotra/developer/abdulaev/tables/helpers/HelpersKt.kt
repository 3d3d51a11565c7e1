/*
 * Shared helpers for file copying, proportional integer redistribution, mapping that drops nulls,
 * locale-aware number formatting, resource URIs, list grouping, Boolean and type-check shortcuts,
 * exception wrappers that log and fall back, and renumbering of Position lists. distribute relies
 * on tryCatchResult to fall back to its input when its arithmetic throws.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.net.Uri
import ru.syvotra.developer.abdulaev.tables.Position
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.model.PrefNumber
import java.io.File
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ConcurrentModificationException
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Overwrites the target's contents, creating the file if it is absent; use closes both streams
 * even when copying throws.
 */
fun File.copyTo(file: File) {
    this.inputStream().use { inputStream ->
        file.outputStream().use {
            inputStream.copyTo(it)
        }
    }
}

/**
 * Scales each value by its share of the old sum: [1, 3] plus 4 gives finalSum 8, so the result is
 * [2, 6]. Because each share is rounded, the total can drift ([1, 1, 1] plus 1 gives [1, 1, 1]).
 * When all values are zero, each ratio is NaN and roundToInt throws, so the input is returned
 * unchanged.
 */
fun distribute(addValue: Int, changingValues: List<Int>): List<Int> {
    val sum = changingValues.sum()
    val finalSum = sum + addValue
    val distributedValues = tryCatchResult {
        val result = mutableListOf<Int>()
        for (valuePart in changingValues) {
            val f = sum.toFloat()
            result.add((finalSum * (valuePart.toFloat() / f)).roundToInt())
        }
        result
    }
    return distributedValues ?: changingValues
}

/**
 * Maps each element and keeps only non-null results, so [1, 2, 3] with { if (it > 1) it * 10 else
 * null } gives [20, 30].
 */
inline fun <R, T> Array<R>.foldToList(operator: (R) -> T?): ArrayList<T> {
    return this.fold(ArrayList()) { acc, r -> operator(r)?.let { t -> acc.apply { add(t) } } ?: acc }
}

inline fun <R, T> Collection<R>.foldToList(operator: (R) -> T?): List<T> {
    return this.fold(mutableListOf()) { acc, r -> operator(r)?.let { t -> acc.apply { add(t) } } ?: acc }
}

fun getDecimalFormatNumber(value: Double, pref: PrefNumber = PrefNumber()): String {
    val digitsCount = pref.digitsCount
    val isGrouping = pref.isGrouping
    // A digitsCount of 2 builds "#.##" and 0 builds "#". With no minimum integer digits, 0.25
    // formats as ".25", and 1234.567 with grouping formats as "1,234.57" under an English locale.
    val numberFormatting = buildString {
        append("#")
        repeat(digitsCount) { if (it == 0) append('.'); append("#") }
    }
    val decimalFormatSymbols = DecimalFormatSymbols.getInstance(Locale.getDefault())
    val decimalFormat = DecimalFormat(numberFormatting, decimalFormatSymbols)
    decimalFormat.maximumFractionDigits = digitsCount
    decimalFormat.roundingMode = RoundingMode.HALF_UP
    decimalFormat.isGroupingUsed = isGrouping
    decimalFormat.groupingSize = 3

    return decimalFormat.format(value)
}

fun getPathForResource(resourceId: Int): String {
    return Uri.parse("android.resource://${R::class.java.`package`.name}/$resourceId").toString()
}

/**
 * Splits into consecutive chunks: [a, b, c, d, e] by 2 gives [[a, b], [c, d], [e]]. A divisionSize
 * of 0 throws ArithmeticException on non-empty input.
 */
fun <T> Iterable<T>.grouped(divisionSize: Int): List<List<T>> {
    val list = mutableListOf<MutableList<T>>()
    var index = 0
    for (element in this) {
        if (index++ % divisionSize == 0) list.add(mutableListOf())
        list[list.lastIndex].add(element)
    }
    return list
}

/**
 * Starts a new group at each element matching the predicate, and always at the first element: [1,
 * 5, 2, 7, 3] with { it > 4 } gives [[1], [5, 2], [7, 3]].
 */
fun <T> Iterable<T>.grouped(groupPredicate: (T) -> Boolean): List<List<T>> {
    val list = mutableListOf<MutableList<T>>()
    for (element in this) {
        if (groupPredicate(element) || list.isEmpty()) list.add(mutableListOf())
        list[list.lastIndex].add(element)
    }
    return list
}

inline fun Boolean.invokeFalse(function: () -> Unit) {
    if (!this) function()
}

inline fun <reified R> Any.invokeIfAs(function: R.() -> Unit) {
    if (this is R) function()
}

inline fun Boolean.invokeTrue(function: () -> Unit) {
    if (this) function()
}

fun isRuLocale(): Boolean {
    val localeRu = "ru"
    return Locale.getDefault().toString().contains(localeRu, true)
}

inline fun Any?.log(message: String) {
}

inline fun Any?.logD(valueString: String = "") {
    ru.syvotra.developer.abdulaev.tables.helpers.logD("$this $valueString")
}

inline fun logD(valueString: String = "") {
    null.log("___$valueString")
}

fun String.removeWhitespaces(): String {
    return this.replace("\\s".toRegex(), "")
}

/**
 * Only Exception subclasses are caught; Errors still propagate.
 */
inline fun tryCatch(catchBlock: (ex: Exception) -> Unit = {}, tryBlock: () -> Unit) {
    return try {
        tryBlock()
    } catch (ex: Exception) {
        logD("___tryCatch ex: ${ex.fillInStackTrace()}")
        catchBlock(ex)
    }
}

inline fun <T> tryCatchResult(catchBlock: (ex: Exception) -> T? = { null }, tryBlock: () -> T): T? {
    return try {
        tryBlock()
    } catch (ex: Exception) {
        logD("___tryCatchResult ex: ${ex.fillInStackTrace()}")
        catchBlock(ex)
    }
}

fun List<Position>.updatePositions() {
    val size = size
    for (i in this.indices) {
        // Throws ConcurrentModificationException if the list's size changes while positions are
        // being written.
        if (this.size != size) throw ConcurrentModificationException()
        this[i].position = i
    }
}
