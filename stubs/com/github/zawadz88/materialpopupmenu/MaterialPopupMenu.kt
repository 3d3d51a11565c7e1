// Stand-in for material-popup-menu's MaterialPopupMenu: the built menu, shown in a PopupWindow under
// (or, with Gravity.TOP, above) its anchor; the style is applied as the theme of its views.
package com.github.zawadz88.materialpopupmenu

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView

class MaterialPopupMenu internal constructor(
    private val style: Int,
    private val dropdownGravity: Int,
    private val fixedContentWidthInPx: Int,
    private val sections: List<MaterialPopupMenuBuilder.SectionHolder>,
) {
    private var popupWindow: PopupWindow? = null
    private var onDismissListener: (() -> Unit)? = null

    fun show(context: Context, anchor: View) {
        val ctx = if (style != 0) ContextThemeWrapper(context, style) else context
        val dp = ctx.resources.displayMetrics.density
        val list = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        sections.forEachIndexed { index, section ->
            if (index > 0) list.addView(View(ctx).apply { setBackgroundColor(0x1F000000) }, ViewGroup.LayoutParams.MATCH_PARENT, dp.toInt())
            section.title?.let { title ->
                list.addView(TextView(ctx).apply {
                    text = title
                    alpha = 0.6f
                    setPadding((16 * dp).toInt(), (12 * dp).toInt(), (16 * dp).toInt(), (4 * dp).toInt())
                })
            }
            section.items.forEach { holder ->
                val (view, dismissOnSelect) = when (holder) {
                    is MaterialPopupMenuBuilder.ItemHolder -> itemView(ctx, holder, dp) to holder.isDismissOnSelect
                    is MaterialPopupMenuBuilder.CustomItemHolder ->
                        LayoutInflater.from(ctx).inflate(holder.layoutResId, list, false).also(holder.viewBoundCallback) to
                            holder.dismissOnSelect
                    else -> return@forEach
                }
                view.setOnClickListener {
                    holder.callback()
                    if (dismissOnSelect) dismiss()
                }
                list.addView(view)
            }
        }
        val content = ScrollView(ctx).apply { addView(list) }
        val width = if (fixedContentWidthInPx > 0) fixedContentWidthInPx else ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow = PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(background(ctx))
            elevation = 8 * dp
            setOnDismissListener { onDismissListener?.invoke() }
            val horizontalGravity = dropdownGravity and Gravity.HORIZONTAL_GRAVITY_MASK
            if (dropdownGravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.TOP) {
                content.measure(
                    View.MeasureSpec.makeMeasureSpec(if (width > 0) width else 0, if (width > 0) View.MeasureSpec.EXACTLY else View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                showAsDropDown(anchor, 0, -(anchor.height + content.measuredHeight), horizontalGravity)
            } else {
                showAsDropDown(anchor, 0, 0, horizontalGravity)
            }
        }
    }

    fun dismiss() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    fun setOnDismissListener(listener: (() -> Unit)?) {
        onDismissListener = listener
    }

    private fun itemView(ctx: Context, holder: MaterialPopupMenuBuilder.ItemHolder, dp: Float) = LinearLayout(ctx).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = (48 * dp).toInt()
        setPadding((16 * dp).toInt(), 0, (16 * dp).toInt(), 0)
        if (holder.icon != 0) addView(ImageView(ctx).apply {
            setImageResource(holder.icon)
            if (holder.iconColor != 0) setColorFilter(holder.iconColor)
        }, LinearLayout.LayoutParams((24 * dp).toInt(), (24 * dp).toInt()).apply { marginEnd = (16 * dp).toInt() })
        addView(TextView(ctx).apply {
            text = holder.label
            textSize = 16f
            if (holder.labelColor != 0) setTextColor(holder.labelColor)
        })
    }

    private fun background(ctx: Context) = TypedValue().let { value ->
        when {
            !ctx.theme.resolveAttribute(android.R.attr.popupBackground, value, true) -> ColorDrawable(Color.WHITE)
            value.resourceId != 0 -> ctx.getDrawable(value.resourceId)
            value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT -> ColorDrawable(value.data)
            else -> ColorDrawable(Color.WHITE)
        }
    }
}
