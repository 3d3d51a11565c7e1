/*
 * Builds and shows a popup menu anchored to a view, with one section whose items the caller adds
 * through a ContextMenuBuilder lambda. The builder object shares a tap flag and the menu reference
 * with every item callback. Each callback runs the caller's action. After 150 ms it either
 * dismisses the menu or accepts taps again, depending on the action's Boolean result.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.menu

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenu
import com.github.zawadz88.materialpopupmenu.popupMenu
import ru.syvotra.developer.abdulaev.tables.R
import splitties.resources.color

object ContextMenuHelper {
    fun contextMenu(context: Context, view: View, gravity: Int = Gravity.BOTTOM, initMenu: ContextMenuBuilder.()->Unit){
        // Declared before it is assigned so item callbacks can capture it. It holds the built menu
        // by the time a callback runs.
        var menu: MaterialPopupMenu? = null
        menu = popupMenu {
            style = R.style.contextMenu
            dropdownGravity = gravity
            section {
                // Ignores further taps until the delayed handler of the previous one has run
                var isClick = false
                initMenu(object : ContextMenuBuilder{
                    // Resolves the text through the anchor view's resources and delegates to the
                    // String overload.
                    override fun add(
                        @StringRes nameRes: Int,
                        @DrawableRes iconRes: Int,
                        @ColorRes iconTintRes: Int,
                        @ColorRes titleTintRes: Int,
                        click: () -> Boolean
                    ) = add(view.context.resources.getString(nameRes), iconRes, iconTintRes, titleTintRes, click)

                    override fun add(
                        name: String,
                        @DrawableRes iconRes: Int,
                        @ColorRes iconTintRes: Int,
                        @ColorRes titleTintRes: Int,
                        click: () -> Boolean
                    ) {
                        item {
                            label = name
                            // A value of -1 means "not given". The icon is left unset, and both
                            // colors fall back to colorIconItemMenu.
                            if(iconRes > -1) icon = iconRes
                            iconColor = if(iconTintRes > -1)context.color(iconTintRes) else context.color(R.color.colorIconItemMenu)
                            labelColor = if(titleTintRes > -1)context.color(titleTintRes) else context.color(R.color.colorIconItemMenu)
                            callback = {
                                if(!isClick) {
                                    isClick = true
                                    // A true result closes the menu. A false result keeps it open
                                    // and allows taps again after the delay.
                                    val isClose = click()
                                    view.postDelayed({if(isClose)menu?.dismiss() else isClick = false}, 150)
                                }
                            }
                            // Dismissal is done by the delayed handler instead.
                            isDismissOnSelect = false
                        }
                    }

                    // Reads and writes the popup's fixed content width in pixels.
                    override var menuWidth: Int
                        get() = fixedContentWidthInPx
                        set(value) {fixedContentWidthInPx = value}
                })
            }
        }
        menu.show(context, view)
    }

    interface ContextMenuBuilder {
        fun add(@StringRes title: Int, @DrawableRes resImage: Int = -1, @ColorRes iconTintRes: Int = -1, @ColorRes resColorTitle: Int = -1, action: ()-> Boolean)
        fun add(title: String, @DrawableRes icon: Int, @ColorRes iconColor: Int = -1, @ColorRes textColor: Int = -1, onClickAction: ()-> Boolean)
        var menuWidth: Int
    }
}
