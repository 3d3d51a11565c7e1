package ru.syvotra.developer.abdulaev.tables.helpers

import android.view.View

/**
 * Adapts a Kotlin lambda into a View.OnClickListener and ignores the clicked view.
 */
class ViewHelperSnackClosure2x1(private val click: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        click.invoke()
    }
}
