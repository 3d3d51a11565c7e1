/*
 * Styles a column header TextView. The view gets the column's width and its parent's full height,
 * and is centred. A weight of zero keeps that width fixed rather than sharing spare space. The
 * column's title style is applied and its name is shown as the text.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.scoups

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import ru.syvotra.developer.abdulaev.tables.model.Column

fun Column.decorColumnTitle(title: TextView) {
    val params = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
    params.gravity = Gravity.CENTER
    params.weight = 0f
    title.layoutParams = params
    titlePref.customize(title)
    title.text = name
}
