/*
 * A LinearLayoutManager whose layout pass catches IndexOutOfBoundsException and logs it instead of
 * letting it escape, leaving that pass unfinished. Exceptions of any other type still propagate.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** LinearLayoutManager that survives RecyclerView's "Inconsistency detected" on a changed data set. */
class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            logD("___tryCatch ex: ${e.fillInStackTrace()}")
        }
    }
}
