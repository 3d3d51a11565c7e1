/*
 * Paints backgrounds for cells and rows, choosing the path by the implementer's runtime type. A
 * Cell gets a mutated copy of a three-layer drawable for fill, marker and border. A Row recolors
 * the backgrounds its cells already have, then sets its own resource. Any exception is logged, and
 * painting stops where it failed.
 */
package ru.syvotra.developer.abdulaev.tables

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.view.Gravity
import android.view.View

import androidx.appcompat.content.res.AppCompatResources

import java.util.ConcurrentModificationException

import kotlin.math.roundToInt

import ru.syvotra.developer.abdulaev.tables.helpers.Colors
import ru.syvotra.developer.abdulaev.tables.helpers.dp
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.setBackgroundWithClickAnimation
import ru.syvotra.developer.abdulaev.tables.model.Cell
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.model.Row
import ru.syvotra.developer.abdulaev.tables.model.Status
import ru.syvotra.developer.abdulaev.tables.model.ValuePriority
import ru.syvotra.developer.abdulaev.tables.model.addAlpha

import splitties.init.appCtx
import splitties.resources.color

interface Backgrounder {
    var elementView: View

    /**
     * For a Row, backgroundRes goes to the row view unchanged; implementers that are neither Cell
     * nor Row get nothing painted.
     */
    fun setBackgroundRes(backgroundRes: Int) {
        try {
            val strokeWidth = 5.dp
            val ctx = elementView.context
            if (this is Cell) {
                val drawable = AppCompatResources.getDrawable(ctx, backgroundRes)
                if (drawable != null) {
                    // Layers 0 and 2 must be GradientDrawables, and layer 1 too when it is
                    // colored; mutate keeps these edits away from other views loaded from the same
                    // resource.
                    val layerDrawable = drawable.mutate() as LayerDrawable
                    val layerDrawableBackground =
                        layerDrawable.getDrawable(0).mutate() as GradientDrawable
                    if (type == ColumnType.NUMERATION) {
                        val layerDrawableForeground =
                            layerDrawable.getDrawable(1).mutate() as GradientDrawable
                        val strNum = source()
                        // The cell text must be an exact ValuePriority constant name, or valueOf
                        // throws and the rest of the painting is skipped.
                        val valuePriority = ValuePriority.valueOf(strNum)
                        layerDrawableForeground.setColor(valuePriority.color)
                        layerDrawable.setLayerWidth(1, strokeWidth)
                    } else if (isOverWriteToFormula) {
                        val layerDrawableForeground =
                            layerDrawable.getDrawable(1).mutate() as GradientDrawable
                        val colorBack = appCtx.color(R.color.md_red_800)
                        layerDrawableForeground.setColor(colorBack)
                        // Layer 1 becomes a strokeWidth square in the top end corner.
                        layerDrawable.setLayerWidth(1, strokeWidth)
                        layerDrawable.setLayerHeight(1, strokeWidth)
                        layerDrawable.setLayerGravity(1, Gravity.END or Gravity.TOP)
                    } else {
                        layerDrawable.setLayerWidth(1, 0)
                    }
                    layerDrawableBackground.setColor(pref.backColor)
                    val drawable2 = layerDrawable.getDrawable(2).mutate() as GradientDrawable
                    if (isSelect) {
                        drawable2.setStroke(2.dp, Colors.colorSecondary)
                    } else {
                        // Half-dp stroke rounded to pixels, clamped so it never drops below 1
                        // pixel.
                        val width = maxOf(1, 0.5f.dp.roundToInt())
                        drawable2.setStroke(width, counterColor)
                    }
                    elementView.setBackgroundWithClickAnimation(layerDrawable)
                }
            } else if (this is Row) {
                val count = cellList.size
                for (i in 0..cellList.lastIndex) {
                    // A list whose size changed during the loop stops here instead of indexing
                    // past its end.
                    if (cellList.size != count) throw ConcurrentModificationException()
                    val cell = cellList[i]
                    val view = cell.elementView
                    // Expects each cell background to be a RippleDrawable over the LayerDrawable
                    // from the Cell branch; any other shape fails the cast.
                    val rippledDrawable = view.background.mutate() as RippleDrawable
                    val drawable: LayerDrawable = rippledDrawable.getDrawable(0).mutate() as LayerDrawable
                    val bodyDrawable: GradientDrawable = drawable.getDrawable(0).mutate() as GradientDrawable
                    val bodyStamp: GradientDrawable = drawable.getDrawable(1).mutate() as GradientDrawable
                    val colorBack = cell.pref.backColor
                    if (status == Status.SELECT) {
                        // When the row is selected, every stamp takes the first cell's priority
                        // color, passed through addAlpha with 20 like the body.
                        bodyDrawable.setColor(addAlpha(colorBack, 20))
                        val source0 = cellList[0].source()
                        bodyStamp.setColor(addAlpha(ValuePriority.valueOf(source0).color, 20))
                    } else {
                        bodyDrawable.setColor(colorBack)
                        // When unselected, only the first cell's stamp is recolored; other stamps
                        // keep their current color.
                        if (i == 0) {
                            bodyStamp.setColor(ValuePriority.valueOf(cell.source()).color)
                        }
                    }
                    // The drawables were changed in place, so the view must redraw.
                    view.invalidate()
                }
                elementView.setBackgroundResource(backgroundRes)
            }
        } catch (ex: Exception) {
            logD("___tryCatch ex: ${ex.fillInStackTrace()}")
        }
    }
}
