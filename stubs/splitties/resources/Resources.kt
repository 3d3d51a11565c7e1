// Stand-in for splitties-resources: colours, colour state lists, drawables and strings by resource id.
package splitties.resources

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import splitties.init.appCtx

@ColorInt
fun Context.color(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

@ColorInt
fun Fragment.color(@ColorRes colorRes: Int): Int = requireContext().color(colorRes)

fun Context.colorSL(@ColorRes colorRes: Int): ColorStateList =
    AppCompatResources.getColorStateList(this, colorRes)
        ?: throw IllegalArgumentException("No colour state list for resource $colorRes")

fun View.colorSL(@ColorRes colorRes: Int): ColorStateList = context.colorSL(colorRes)

fun Fragment.colorSL(@ColorRes colorRes: Int): ColorStateList = requireContext().colorSL(colorRes)

fun Context.drawable(@DrawableRes drawableResId: Int): Drawable? = AppCompatResources.getDrawable(this, drawableResId)

fun View.drawable(@DrawableRes drawableResId: Int): Drawable? = context.drawable(drawableResId)

fun appStr(@StringRes stringResId: Int): String = appCtx.getString(stringResId)
