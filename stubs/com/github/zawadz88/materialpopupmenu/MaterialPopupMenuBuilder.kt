// Stand-in for material-popup-menu's builder DSL: popupMenu { section { item { } ; customItem { } } }.
package com.github.zawadz88.materialpopupmenu

import android.view.Gravity
import android.view.View

fun popupMenuBuilder(init: MaterialPopupMenuBuilder.() -> Unit): MaterialPopupMenuBuilder = MaterialPopupMenuBuilder().apply(init)

fun popupMenu(init: MaterialPopupMenuBuilder.() -> Unit): MaterialPopupMenu = popupMenuBuilder(init).build()

class MaterialPopupMenuBuilder {
    var style: Int = 0
    var dropdownGravity: Int = Gravity.NO_GRAVITY
    var fixedContentWidthInPx: Int = 0
    private val sections = mutableListOf<SectionHolder>()

    fun section(init: SectionHolder.() -> Unit) {
        sections.add(SectionHolder().apply(init))
    }

    // Nothing is checked here, so a menu without sections or a section without items builds; the
    // library's build() rejects both.
    fun build(): MaterialPopupMenu = MaterialPopupMenu(style, dropdownGravity, fixedContentWidthInPx, sections.toList())

    class SectionHolder internal constructor() {
        var title: CharSequence? = null
        internal val items = mutableListOf<AbstractItemHolder>()

        fun item(init: ItemHolder.() -> Unit) {
            items.add(ItemHolder().apply(init))
        }

        fun customItem(init: CustomItemHolder.() -> Unit) {
            items.add(CustomItemHolder().apply(init))
        }
    }

    abstract class AbstractItemHolder internal constructor() {
        var callback: () -> Unit = {}
    }

    // The callers name the dismiss flag isDismissOnSelect on items and dismissOnSelect on custom items
    class ItemHolder internal constructor() : AbstractItemHolder() {
        var isDismissOnSelect: Boolean = true
        var label: CharSequence? = null
        var labelColor: Int = 0
        var icon: Int = 0
        var iconColor: Int = 0
    }

    class CustomItemHolder internal constructor() : AbstractItemHolder() {
        var dismissOnSelect: Boolean = true
        var layoutResId: Int = 0
        var viewBoundCallback: (View) -> Unit = {}
    }
}
