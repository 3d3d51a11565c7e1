/*
 * Renders a table's on-screen views into a numbered series of PNG files in a per-table cache
 * folder, which Converter.toPdf later reads back in name order. The column header is saved first.
 * The recycler is then scrolled up to the top one screen height at a time and paged down again,
 * and each item of view type 0 is saved as it appears. The scroll position is restored before the
 * totals plate is saved last.
 */
package ru.syvotra.developer.abdulaev.tables.services.convert

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.databinding.CardBinding
import ru.syvotra.developer.abdulaev.tables.model.Card
import splitties.init.appCtx
import splitties.resources.color
import java.io.File

// Cache folder of the images of a table that toPdf puts together
internal fun cardImagesDir(card: Card) = File(appCtx.cacheDir, "pdf_images/${card.refId}")

// Saves the column titles, every row (the recycler is scrolled through) and the totals plate as images
fun saveCardInImageFragments(card: Card, recycler: RecyclerView, columnContainer: LinearLayout, cardBinding: CardBinding) {
    // Clears images left by an earlier export, so the folder holds only this run's pieces.
    val dir = cardImagesDir(card).apply { deleteRecursively(); mkdirs() }
    val background = appCtx.color(R.color.colorBackgroundCard)
    var index = 0
    fun save(view: View) {
        // A view that is not laid out has zero size, and createBitmap rejects that, so the view is
        // skipped without using up an index.
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply { drawColor(background) }.also { view.draw(it) }
        // Zero-padded five-digit names (00000.png, 00001.png, …) make name order equal save order,
        // which toPdf relies on when it sorts by name.
        File(dir, "%05d.png".format(index++)).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        bitmap.recycle()
    }

    save(columnContainer)
    val manager = recycler.layoutManager as? LinearLayoutManager
    // Remembers the first visible row and its pixel offset, so the list can be put back where the
    // user left it.
    val first = manager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
    val top = manager?.findViewByPosition(first)?.top ?: 0
    val step = recycler.height
    var steps = recycler.adapter?.itemCount ?: 0
    // Scrolls up one screen at a time until the top; the item count caps the number of steps, so
    // the loop always ends.
    while (step > 0 && recycler.canScrollVertically(-1) && steps-- > 0) recycler.scrollBy(0, -step)
    val saved = mutableSetOf<Int>()
    steps = recycler.adapter?.itemCount ?: 0
    while (true) {
        // The set lets each position be saved once even if it stays on screen across two steps;
        // the rows on screen are saved top to bottom.
        recycler.children.map { recycler.getChildViewHolder(it) }
            .filter { it.itemViewType == 0 && saved.add(it.layoutPosition) }
            .sortedBy { it.layoutPosition }
            .forEach { save(it.itemView) }
        // Stops at the bottom, or after itemCount steps as a bound.
        if (step <= 0 || !recycler.canScrollVertically(1) || steps-- <= 0) break
        recycler.scrollBy(0, step)
    }
    if (first != RecyclerView.NO_POSITION) manager?.scrollToPositionWithOffset(first, top)
    save(cardBinding.root)
}
