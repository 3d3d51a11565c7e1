// Stand-in for splitties-views-dsl (core): creating views in code (view, textView, linearLayout, ...),
// adding them with layout params (add, lParams) and the Ui interface.
package splitties.views.dsl.core

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

const val NO_THEME = 0
const val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT

interface Ui {
    val ctx: Context
    val root: View
}

fun Context.wrapCtxIfNeeded(theme: Int): Context = if (theme == NO_THEME) this else ContextThemeWrapper(this, theme)

inline fun <V : View> Context.view(
    createView: (Context) -> V,
    id: Int = View.NO_ID,
    theme: Int = NO_THEME,
    initView: V.() -> Unit = {},
): V = createView(wrapCtxIfNeeded(theme)).also { it.id = id }.apply(initView)

inline fun <reified V : View> Context.view(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: V.() -> Unit = {}): V =
    view({ V::class.java.getConstructor(Context::class.java).newInstance(it) }, id, theme, initView)

inline fun <reified V : View> View.view(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: V.() -> Unit = {}): V =
    context.view(id, theme, initView)

inline fun Context.textView(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: TextView.() -> Unit = {}) =
    view(::TextView, id, theme, initView)

inline fun View.textView(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: TextView.() -> Unit = {}) =
    context.textView(id, theme, initView)

inline fun Fragment.textView(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: TextView.() -> Unit = {}) =
    requireContext().textView(id, theme, initView)

inline fun View.editText(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: EditText.() -> Unit = {}) =
    context.view(::EditText, id, theme, initView)

inline fun View.imageView(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: ImageView.() -> Unit = {}) =
    context.view(::ImageView, id, theme, initView)

inline fun View.linearLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: LinearLayout.() -> Unit = {}) =
    context.view(::LinearLayout, id, theme, initView)

inline fun Context.verticalLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: LinearLayout.() -> Unit = {}) =
    view(::LinearLayout, id, theme) {
        orientation = LinearLayout.VERTICAL
        initView()
    }

inline fun View.horizontalScrollView(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: HorizontalScrollView.() -> Unit = {}) =
    context.view(::HorizontalScrollView, id, theme, initView)

inline fun Context.frameLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: FrameLayout.() -> Unit = {}) =
    view(::FrameLayout, id, theme, initView)

inline fun Context.radioGroup(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: RadioGroup.() -> Unit = {}) =
    view(::RadioGroup, id, theme, initView)

inline fun View.radioButton(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: RadioButton.() -> Unit = {}) =
    context.view(::RadioButton, id, theme, initView)

fun <V : View> ViewGroup.add(view: V, lp: ViewGroup.LayoutParams): V = view.also { addView(it, lp) }

/**
 * Unlike splitties, this has no gravity or weight parameters, so set them inside initParams.
 */
inline fun LinearLayout.lParams(
    width: Int = wrapContent,
    height: Int = wrapContent,
    initParams: LinearLayout.LayoutParams.() -> Unit = {},
): LinearLayout.LayoutParams = LinearLayout.LayoutParams(width, height).apply(initParams)

/**
 * The gravity parameter that splitties offers is missing here, so set gravity in initParams.
 */
inline fun FrameLayout.lParams(
    width: Int = wrapContent,
    height: Int = wrapContent,
    initParams: FrameLayout.LayoutParams.() -> Unit = {},
): FrameLayout.LayoutParams = FrameLayout.LayoutParams(width, height).apply(initParams)

var ViewGroup.MarginLayoutParams.startMargin: Int
    get() = marginStart
    set(value) { marginStart = value }

var ViewGroup.MarginLayoutParams.endMargin: Int
    get() = marginEnd
    set(value) { marginEnd = value }
