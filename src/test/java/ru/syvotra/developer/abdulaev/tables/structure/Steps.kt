/*
 * Drives the app in Robolectric the way a user would: each step taps or types on a view, then
 * calls idle with a time budget in milliseconds and, where given, a condition to wait for, so
 * tests can chain steps without fixed sleeps. Screens are followed by taking the intent the
 * previous activity started and opening it. That intent is recorded per starting activity so
 * returnResult can later hand the editor's result code and data back to it. Dialogs are found by
 * fragment tag or as the latest shown dialog, and views inside them are found by their text
 * through the recursive find.
 */
package ru.syvotra.developer.abdulaev.tables.structure

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowChoreographer
import android.os.Looper
import java.util.concurrent.CompletableFuture
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.CreateCardActivity
import ru.syvotra.developer.abdulaev.tables.activity.PrefCardActivity
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.databinding.TotalItemLayoutBinding
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.repo

/** User steps shared by the structure tests: the template gallery and the structure editor. */
internal object Steps {
    /** Like idle, but moves the clock on frame by frame: the editor and the first-visit hints animate without end. */
    fun idle(millis: Long = 20_000, done: () -> Boolean = { false }) = Start.frames(millis, done)

    /**
     * Launches the main screen, pauses the Choreographer, taps the main floating button and
     * follows into the template gallery. It returns only once at least two templates are both in
     * the adapter and laid out as child views, because holder needs bound rows to find.
     */
    fun openGallery(): Pair<MainActivity, CreateCardActivity> {
        val main = Start.launch() as MainActivity
        // Pausing comes after launch and before the click, so the gallery's animations only
        // advance as idle moves the clock.
        ShadowChoreographer.setPaused(true)
        main.binding.fbMain.performClick()
        val gallery = follow(main) as CreateCardActivity
        idle { (gallery.binding.recycler.adapter?.itemCount ?: 0) >= 2 && gallery.binding.recycler.childCount >= 2 }
        return main to gallery
    }

    fun holder(gallery: CreateCardActivity, name: String): View {
        // If no template has that name, pos is -1, no holder ever appears, and the !! below throws
        // after the two-second wait.
        val pos = gallery.adapter.dataSet.indexOfFirst { it.name == name }
        gallery.binding.recycler.scrollToPosition(pos)
        idle(2_000) { gallery.binding.recycler.findViewHolderForAdapterPosition(pos) != null }
        return gallery.binding.recycler.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** Taps [label] in the popup menu opened last. */
    fun popup(label: String) {
        idle(500)
        // The popup's content view is searched for a TextView with the exact label. The click goes
        // to the label's parent rather than the TextView itself, so the row around the label
        // receives it.
        val content = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        find(content) { it is TextView && it.text.toString() == label }!!.let { (it.parent as View).performClick() }
        idle(500)
    }

    /**
     * Depth-first pre-order search: the view is tested before its children, and children are
     * tested in index order, so the first match in layout order wins. It returns null when nothing
     * in the tree matches.
     */
    fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /**
     * Waits up to three seconds for the DialogFragment with that tag to have created its dialog. A
     * missing fragment, or a dialog that is not an AlertDialog, fails with a cast exception after
     * the wait.
     */
    fun dialog(activity: androidx.fragment.app.FragmentActivity, tag: String): AlertDialog {
        idle(3_000) { (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog != null }
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
    }

    /**
     * Types the name into the dialog's name field and confirms with the positive button. The
     * half-second idle gives the screen time to apply the new name before the next step.
     */
    fun setName(activity: androidx.fragment.app.FragmentActivity, tag: String, name: String) {
        val d = dialog(activity, tag)
        d.findViewById<EditText>(R.id.editTextSetName)!!.setText(name)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(500)
    }

    /**
     * which is one of the DialogInterface.BUTTON_* constants, for example BUTTON_NEGATIVE for
     * Cancel.
     */
    fun button(activity: androidx.fragment.app.FragmentActivity, tag: String, which: Int) {
        dialog(activity, tag).getButton(which).performClick()
        idle(500)
    }

    /** Taps [label] in the item-choice dialog shown last. */
    fun choose(label: String) {
        idle(500)
        val d = ShadowDialog.getLatestDialog()
        find(d.window!!.decorView) { it is TextView && it.text.toString() == label }!!.performClick()
        idle(500)
    }

    /** Follows the editor that [from] started and waits until it shows the card. */
    fun editor(from: Activity): PrefCardActivity {
        val pref = follow(from) as PrefCardActivity
        // Ready means the raw card is loaded and the column container has as many children as the
        // card has columns, and at least one. The extra half second lets the layout settle.
        idle { pref.viewModel.rawCard != null && pref.binding.columnContainer.childCount == pref.card.columns.size && pref.binding.columnContainer.childCount > 0 }
        idle(500)
        return pref
    }

    fun follow(from: Activity): Activity {
        // peekNextStartedActivity leaves the intent queued, while nextStartedActivity below
        // removes it, so each started activity is followed once.
        idle(5_000) { shadowOf(from.application).peekNextStartedActivity() != null }
        val intent = shadowOf(from.application).nextStartedActivity
        requests[from] = intent
        return Start.open(intent)
    }

    /**
     * Holds the last intent each activity started, keyed by that activity. follow overwrites the
     * entry and returnResult removes it. The map lives as long as the object, across tests.
     */
    private val requests = HashMap<Activity, android.content.Intent>()

    /** Hands the editor's result back to [from] as the system would. */
    fun returnResult(from: Activity, pref: Activity) {
        // Waits until the editor is finishing, then delivers its result code and intent to from
        // through receiveResult, matched with the request intent recorded in follow.
        idle(10_000) { pref.isFinishing }
        shadowOf(from).receiveResult(requests.remove(from), shadowOf(pref).resultCode, shadowOf(pref).resultIntent)
        idle(1_000)
    }

    fun tool(pref: PrefCardActivity, id: Int) {
        pref.binding.toolbarBinding.root.findViewById<View>(id)!!.performClick()
        idle(500)
    }

    /** Taps the header that shows column [index] (the drag knobs of a selection sit between the headers). */
    fun selectColumn(pref: PrefCardActivity, index: Int) {
        val name = pref.card.columns[index].name
        // The header is found by its text, so if two columns share a name, the first one in layout
        // order is tapped.
        find(pref.binding.columnContainer) { it is TextView && it.text.toString() == name }!!.performClick()
        idle(500)
    }

    fun selectTotal(pref: PrefCardActivity, index: Int) {
        // index counts the children of the totals' value container, in display order.
        TotalItemLayoutBinding.bind(pref.totalContainer).totalValueContainer.getChildAt(index).performClick()
        idle(500)
    }

    /** ✓ / back until the save question, then Save (or Cancel). */
    fun close(pref: PrefCardActivity, save: Boolean) {
        pref.onBackPressed()
        idle(500)
        // One back press does not always bring up the save question. When the "pref_confirm"
        // fragment is still absent, a second press is made before choosing Save or Cancel.
        if (pref.supportFragmentManager.findFragmentByTag("pref_confirm") == null) {
            pref.onBackPressed()
            idle(500)
        }
        button(pref, "pref_confirm", if (save) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE)
        idle(10_000) { pref.isFinishing }
    }

    fun sample(name: String): Card? = query {
        // Finds the template by name in the sample list, then loads its full card by refId. The
        // result is null when no template has that name.
        repo.getSampleList().firstOrNull { it.name == name }?.let { repo.getSample(it.refId) }
    }

    /** Runs a storage query off the main thread (the repository hands some work to it) while the main looper runs. */
    fun <T> query(block: suspend () -> T): T {
        // supplyAsync runs block on another thread, where runBlocking bridges the suspend call.
        // Meanwhile this loop drains the main looper every 5 ms, so work the repository posts to
        // the main thread can run; a plain get here would block that thread. get rethrows a
        // failure of block wrapped in an ExecutionException.
        val future = CompletableFuture.supplyAsync { runBlocking { block() } }
        while (!future.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return future.get()
    }
}
