/*
 * Builds and configures the views that show table cells, chosen by column type, while implementers
 * supply display to put a value into such a view. create makes a centered TextView for text-like
 * types, a FrameLayout with a check icon under a TextView for SWITCH, and a FrameLayout filled by
 * an ImageView for IMAGE. configureView can be reapplied to change line mode and size. Most views
 * get their params, background and padding from getLayoutParamOfCell.
 */
package ru.syvotra.developer.abdulaev.tables

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.model.NumerationColumn

interface CellViewControl {
    fun display(view: View, value: String)

    companion object {
        // Multi-line mode allows up to 99 lines; either way, overflow is ellipsized at the end.
        private fun configTextView(
            cellView: TextView,
            allowChangingHeight: Boolean
        ) {
            with(cellView) {
                if (allowChangingHeight) {
                    isSingleLine = false
                    maxLines = 99
                } else {
                    isSingleLine = true
                    maxLines = 1
                }
                ellipsize = TextUtils.TruncateAt.END
            }
        }

        // A FrameLayout has its first child configured instead of itself; every view then gets
        // cell layout params.
        fun configureView(
            view: View,
            width: Int,
            weight: Float?,
            allowChangingHeight: Boolean,
        ) {
            when (view) {
                is TextView -> {
                    with(view) {
                        gravity = Gravity.CENTER
                        configTextView(this, allowChangingHeight)
                    }
                }

                is FrameLayout -> {
                    // A FrameLayout with no children, or with a non-TextView first child, lands
                    // here and only gets layout params.
                    try {
                        val cell = view.getChildAt(0) as TextView
                        configTextView(cell, allowChangingHeight)
                    } catch (ex: Exception) {
                        logD("___tryCatch ex: ${ex.fillInStackTrace()}")
                    }
                }
            }
            view.layoutParams = getLayoutParamOfCell(view, width, weight)
        }

        fun create(context: Context, column: Column): View {
            val width = column.width
            // Because this when is an expression, it must cover every ColumnType, so a new
            // constant needs a branch here before the code compiles.
            val itm = when (column.type) {
                ColumnType.TEXT,
                ColumnType.NUMBER,
                ColumnType.DATE,
                ColumnType.PHONE,
                ColumnType.NUMERATION -> {
                    // Only numeration columns pass a weight; null leaves the params' default
                    // weight.
                    val weight = if (column is NumerationColumn) 0f else null
                    TextView(context).also {
                        configureView(it, width, weight, column.pref().allowChangingHeight)
                    }
                }

                ColumnType.SWITCH -> {
                    FrameLayout(context).also { layout ->
                        layout.setBackgroundResource(R.drawable.cell_default_background)
                        // The SWITCH frame sets its own params, with full row height and weight 1,
                        // instead of using getLayoutParamOfCell.
                        layout.layoutParams = LinearLayout.LayoutParams(width, -1).also { it.weight = 1f }
                        layout.addView(
                            ImageView(context).also {
                                it.setImageResource(R.drawable.ic_check)
                                it.adjustViewBounds = true
                                // Caps the icon at 24 dp, converted to pixels by screen density.
                                it.maxHeight = (24 * context.resources.displayMetrics.density).toInt()
                                it.maxWidth = (24 * context.resources.displayMetrics.density).toInt()
                            },
                            FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).also {
                                it.gravity = Gravity.CENTER
                                it.leftMargin = 8
                                it.topMargin = 8
                                it.rightMargin = 8
                                it.bottomMargin = 8
                            })
                        layout.addView(TextView(context).also {
                            configureView(it, width, null, false)
                            // Cleared after configureView has set the default cell background, so
                            // the frame's own background shows through.
                            it.background = null
                        })
                    }
                }

                ColumnType.IMAGE -> {
                    FrameLayout(context).also { layout ->
                        layout.layoutParams = getLayoutParamOfCell(layout, width, null)
                        layout.addView(
                            ImageView(context).also {
                                it.layoutParams =
                                    FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                    ).also { params -> params.gravity = Gravity.CENTER }
                            })
                    }
                }
            }
            return itm
        }

        fun getLayoutParamOfCell(
            view: View,
            width: Int,
            weight: Float?,
        ): ViewGroup.LayoutParams {
            // Besides returning params, this sets the default cell background and 8-pixel padding
            // on the view, which create and configureView rely on.
            view.setBackgroundResource(R.drawable.cell_default_background)
            val v = 8
            view.setPadding(v, v, v, v)
            // MATCH_PARENT height stretches each cell to the row height; weight applies only when
            // one is given.
            return LinearLayoutCompat.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT).also { params ->
                params.gravity = Gravity.CENTER
                weight?.also { params.weight = it }
            }
        }
    }
}
