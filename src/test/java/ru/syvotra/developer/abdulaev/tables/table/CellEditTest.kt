/*
 * Tests cell editing in CardActivity under Robolectric. table() creates Trip from the expenses
 * template, lets a setup lambda add columns and rows to the stored card, saves it and opens it
 * with the shadow choreographer paused, so frames advance through the idle calls. Cells are
 * addressed by row in viewModel.sortedRows and by column in cellList: 0 №, 1 Earning, 2 Expense, 3
 * Category, 4 Note, 5 Date, and added columns from 6. A test taps a cell, types into the input bar
 * and confirms, then compares what the cell shows with the source stored by repo for the table
 * whose refId is kept in id.
 */
package ru.syvotra.developer.abdulaev.tables.table

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell.HintLayout
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.activity.PremiumActivity
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.databinding.TotalItemLayoutBinding
import ru.syvotra.developer.abdulaev.tables.databinding.TotalItemValueBinding
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.model.SwitchColumn
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addColumn
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addRow
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.model.Formula
import ru.syvotra.developer.abdulaev.tables.model.InputType
import ru.syvotra.developer.abdulaev.tables.model.NumberColumn
import ru.syvotra.developer.abdulaev.tables.model.ValueString
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel
import java.io.File
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CellEditTest {

    /**
     * The default locale is JVM-wide and phoneActions changes it, so the value seen when the test
     * instance is created is put back after each test.
     */
    private val locale = Locale.getDefault()

    @After
    fun restore() {
        Locale.setDefault(locale)
        // table() pauses the shadow choreographer through a static setter; unpausing here keeps
        // that state from carrying into the next test.
        ShadowChoreographer.setPaused(false)
    }

    /**
     * With the default condition, which never holds, idle runs for the whole duration, so
     * idle(500) advances 500 ms; a condition that becomes true ends it early. Callers ignore the
     * result, so a timeout fails nothing by itself; the following assert does.
     */
    private fun idle(millis: Long = 10_000, done: () -> Boolean = { false }) = Start.frames(millis, done)

    /**
     * The refId of the table opened by table(). stored() reads it, so calling stored() before
     * table() throws UninitializedPropertyAccessException.
     */
    private lateinit var id: String

    /** "Trip" from the Expenses template (№, Earning, Expense, Category, Note, Date); [setup] adds columns and rows before it is opened from its plate. */
    private fun table(setup: (Card) -> Unit = { it.addRow() }): CardActivity {
        // The view model creates the card from the expenses_sample_card template. idleUntil then
        // searches every page's cards for Trip, stores its refId in found, and also waits for the
        // all view that is clicked below.
        val main = Start.launch() as MainActivity
        main.viewModel.addNewCard("expenses_sample_card", "Trip")
        var found: String? = null
        Start.idleUntil { found = main.viewModel.pageList.flatMap { it.value?.cards.orEmpty() }.mapNotNull { it.value }.firstOrNull { it.name == "Trip" }?.refId; found != null && main.findViewById<View>(R.id.all) != null }
        id = found!!
        // The stored card is loaded, changed by setup and written back before the screen opens, so
        // the screen starts with whatever setup added.
        val card = runBlocking { repo.getCard(id)!! }
        setup(card)
        runBlocking { repo.updateCard(card, true, true, false) }
        ShadowChoreographer.setPaused(true)
        main.findViewById<View>(R.id.all)!!.performClick()
        val a = Start.follow(main) as CardActivity
        // The table counts as ready once the card is loaded, the progress bar is gone and every
        // row's first cell view is attached.
        idle { a.viewModel.rawCard != null && a.binding.progressBar.visibility == View.GONE && rowsShown(a) }
        return a
    }

    /**
     * runCatching turns a row whose cells or views are not built yet into false. With no rows,
     * all() is true, so an empty table counts as shown.
     */
    private fun rowsShown(a: CardActivity) = a.viewModel.sortedRows.all { row -> runCatching { row.cellList[0].elementView.isAttachedToWindow }.getOrDefault(false) }

    private fun cellView(a: CardActivity, row: Int, col: Int) = a.viewModel.sortedRows[row].cellList[col].elementView

    private fun shown(a: CardActivity, row: Int, col: Int) = (cellView(a, row, col) as TextView).text.toString()

    /**
     * Waits until the view model has selected this very cell object (checked by identity, not
     * equality) and the input bar is visible with content, then allows 500 ms more.
     */
    private fun tap(a: CardActivity, row: Int, col: Int) {
        val cell = a.viewModel.sortedRows[row].cellList[col]
        cell.elementView.performClick()
        idle(20_000) { a.viewModel.selectedCellInfo?.cell === cell && a.binding.inputCellLayout.visibility == View.VISIBLE && a.binding.inputContainer.childCount > 0 }
        idle(500)
    }

    private fun <T> eventually(expected: T, actual: () -> T) {
        idle(20_000) { actual() == expected }
        assertEquals(expected, actual())
    }

    /**
     * The totals row sits in either the fixed or the scrolling container, whichever has a child. i
     * picks a total by its position inside the value container.
     */
    private fun total(a: CardActivity, i: Int): String {
        val item = a.cardBinding.totalContainerDisableScroll.getChildAt(0) ?: a.cardBinding.totalContainerScroll.getChildAt(0)
        return TotalItemValueBinding.bind(TotalItemLayoutBinding.bind(item).totalValueContainer.getChildAt(i)).totalValue.text.toString()
    }

    /**
     * Reads rows from the repository, sorted by position, and returns the cell's source, which is
     * the text as typed: 2+3*4 is stored while the cell shows 14.
     */
    private fun stored(row: Int, col: Int) = runBlocking { repo.rows(id) }.sortedBy { it.position }[row].cellList[col].source()

    private fun bar(a: CardActivity) = a.binding.inputContainer.getChildAt(0) as LinearLayout

    /**
     * Sets the first EditText in the input container and waits for the cell to show shows, which
     * defaults to the typed text. The wait can only end early; nothing is asserted here.
     */
    private fun type(a: CardActivity, text: String, shows: String = text) {
        val cell = a.viewModel.selectedCellInfo!!.cell
        find(a.binding.inputContainer) { it is EditText }!!.let { (it as EditText).setText(text) }
        idle(20_000) { (cell.elementView as TextView).text.toString() == shows }
    }

    private fun ok(a: CardActivity) {
        bar(a).getChildAt(bar(a).childCount - 1).performClick()
        idle(1_000)
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /**
     * Waits for a DialogFragment with that tag whose dialog is showing. If none appears in time,
     * the cast below fails.
     */
    private fun dialog(a: CardActivity, tag: String): DialogFragment {
        idle(20_000) { (a.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        return a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    @Test
    fun tapCellTypeAndConfirm() { // select, input bar, type, ✓ → cell, Room row, history
        val a = table { }
        a.binding.fbAddRow.performClick()
        idle { a.viewModel.sortedRows.size == 1 && rowsShown(a) }
        tap(a, 0, 4)
        assertEquals(CardViewModel.SelectMode.CELL, a.viewModel.selectMode())
        assertEquals(View.VISIBLE, a.binding.inputCellLayout.visibility)
        assertEquals(View.VISIBLE, a.toolbarHelper.binding.copy.visibility)
        type(a, "abc")
        eventually("abc") { shown(a, 0, 4) }
        ok(a)
        assertEquals(CardViewModel.SelectMode.NONE, a.viewModel.selectMode())
        eventually("abc") { stored(0, 4) }
        // Confirming a change writes at least one history file under history/<table id>.
        assertTrue(File(a.filesDir, "history/$id").listFiles().orEmpty().isNotEmpty())
    }

    @Test
    fun textShowsMathKeepsSource() { // "2+3 apples" shown as "5 apples"; IME Done closes the bar
        val a = table()
        tap(a, 0, 4)
        type(a, "2+3 apples")
        (find(a.binding.inputContainer) { it is EditText } as EditText).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        eventually(CardViewModel.SelectMode.NONE) { a.viewModel.selectMode() }
        // Arithmetic at the start of the text is shown evaluated, so 2+3 appears as 5, while the
        // stored source keeps the expression.
        eventually("5 apples") { shown(a, 0, 4) }
        eventually("2+3 apples") { stored(0, 4) }
    }

    @Test
    fun numberExpressionAndWrongValue() { // "2+3*4" → 14 and total; "1/0" → wrong value; operator row × inserts *
        val a = table()
        tap(a, 0, 1)
        type(a, "2+3*4")
        ok(a)
        // Multiplication binds first: 3*4 is 12, plus 2 gives 14. With a single row, the first
        // total is also 14.
        eventually("14") { shown(a, 0, 1) }
        eventually("14") { total(a, 0) }
        tap(a, 0, 2)
        type(a, "1/0")
        ok(a)
        eventually(a.getString(R.string.wrong)) { shown(a, 0, 2) }
        eventually("2+3*4") { stored(0, 1) }
        eventually("1/0") { stored(0, 2) }
        tap(a, 0, 1)
        val edit = find(a.binding.inputContainer) { it is EditText } as EditText
        edit.setText("12.5")
        // The cursor goes after the four characters of 12.5. The × key inserts * there, and
        // appending 2 gives 12.5*2 = 25.
        edit.setSelection(4)
        find(a.binding.inputContainer) { it.id == R.id.multiply }!!.performClick()
        edit.append("2")
        idle(20_000) { shown(a, 0, 1) == "25" }
        ok(a)
        eventually("25") { shown(a, 0, 1) }
        eventually("12.5*2") { stored(0, 1) }
    }

    @Test
    fun formulaColumnAndOverride() { // formula per row, formula as input hint, typed value overrides (warning), ⌫ restores
        // Adds a number column Sum at index 6 whose value comes from a formula: the Earning
        // column, then +, then the Expense column, each referenced through idToFormula.
        val a = table { card ->
            val sum = card.addColumn(ColumnType.NUMBER, "Sum") as NumberColumn
            sum.inputType = InputType.FORMULA
            sum.formula = Formula().apply {
                formulaElements.add(Formula.FormulaElement(Formula.COLUMN, (card.columns[1] as NumberColumn).idToFormula))
                formulaElements.add(Formula.FormulaElement(Formula.OPERATOR, "+"))
                formulaElements.add(Formula.FormulaElement(Formula.COLUMN, (card.columns[2] as NumberColumn).idToFormula))
            }
            // Row 0 has 2 + 3, shown as 5. Row 1 has only Earning 10, and its empty Expense leaves
            // the sum at 10.
            card.addRow().cellList.let { it[1].setTypeValue(ValueString("2")); it[2].setTypeValue(ValueString("3")) }
            card.addRow().cellList.let { it[1].setTypeValue(ValueString("10")) }
        }
        eventually("5") { shown(a, 0, 6) }
        eventually("10") { shown(a, 1, 6) }
        tap(a, 0, 6)
        // While the cell is selected, the formula appears as the field's hint, written with the
        // column names.
        assertEquals(a.getString(R.string.earning) + "+" + a.getString(R.string.expense), (find(a.binding.inputContainer) { it is EditText } as EditText).hint.toString())
        type(a, "7")
        ok(a)
        eventually("7") { shown(a, 0, 6) }
        // A typed value replaces the formula result for this cell only and marks it overwritten;
        // the 7 is stored as its source.
        assertTrue(a.viewModel.sortedRows[0].cellList[6].isOverWriteToFormula)
        eventually("7") { stored(0, 6) }
        tap(a, 0, 6)
        (dialog(a, "info_cell_over_write_to_formula").dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(500)
        // The bar's first child clears the override: the cell shows the formula result 5 again and
        // its stored source becomes empty.
        bar(a).getChildAt(0).performClick()
        idle(1_500)
        eventually("5") { shown(a, 0, 6) }
        eventually("") { stored(0, 6) }
    }

    @Test
    fun datePickerSetsCell() { // tap date cell → picker → 05.03.2024
        val a = table()
        tap(a, 0, 5)
        val picker = dialog(a, "date_picker").dialog as AlertDialog
        (find(picker.window!!.decorView) { it is DatePicker } as DatePicker).updateDate(2024, Calendar.MARCH, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(20_000) { shown(a, 0, 5).endsWith("05.03.2024") && stored(0, 5).isNotEmpty() }
        assertTrue(shown(a, 0, 5), shown(a, 0, 5).endsWith("05.03.2024"))
        // The source is in epoch milliseconds. Read back in the default time zone, it must give
        // the picked year, month and day.
        val date = Calendar.getInstance().apply { timeInMillis = stored(0, 5).toLong() }
        assertEquals(listOf(2024, Calendar.MARCH, 5), listOf(date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH]))
    }

    /**
     * A fake contacts provider. A query on the phone data URI returns one row holding a number,
     * and any other query returns one contact with _ID 1 that has a phone number. Writes do
     * nothing and return null or 0.
     */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString()))
                MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)).apply { addRow(arrayOf("+7 900 000-00-00")) }
            else MatrixCursor(arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER)).apply { addRow(arrayOf("1", "1")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun contactPickFillsPhone() { // toolbar contact → picked number in the phone cell
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        val a = table { it.addColumn(ColumnType.PHONE, "Phone"); it.addRow() }
        shadowOf(a.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        tap(a, 0, 6)
        a.toolbarHelper.binding.contactPick.performClick()
        // The pick is started for a result, and the test answers it with RESULT_OK and the URI of
        // contact 1 from the fake provider.
        idle(20_000) { shadowOf(a).peekNextStartedActivityForResult() != null }
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, request.intent.action)
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")))
        // Only digits are compared, so the display and stored formatting of the fake's number do
        // not matter.
        eventually("79000000000") { shown(a, 0, 6).replace(Regex("\\D"), "") }
        eventually("79000000000") { stored(0, 6).replace(Regex("\\D"), "") }
    }

    @Test
    fun switchToggles() { // tap switch cell → on (icon, toolbar switch, row now counts in the controlled total), tap again → off
        val a = table { card ->
            (card.addColumn(ColumnType.SWITCH, "Paid") as SwitchColumn).pref().behavior.apply { control = true; switch(card.totals[0].refId) }
            card.addRow().cellList[1].setTypeValue(ValueString("100"))
        }
        // The only row has Earning 100, but its switch is off, so the controlled total starts at
        // 0.
        eventually("0") { total(a, 0) }
        // Tapping a switch cell toggles it at once, with no typing or confirm step, and the stored
        // source becomes true.
        tap(a, 0, 6)
        eventually("true") { stored(0, 6) }
        assertTrue(a.toolbarHelper.binding.editCellSwitch.isChecked)
        val toggle = (cellView(a, 0, 6) as ViewGroup).getChildAt(0) as android.widget.ImageView
        assertEquals(R.drawable.ic_check_on_round, shadowOf(toggle.drawable).createdFromResId)
        eventually("100") { total(a, 0) }
        tap(a, 0, 6)
        eventually("false") { stored(0, 6) }
        eventually("0") { total(a, 0) }
    }

    @Test
    fun priorityChip() { // № cell → no cut/copy/paste, no hints; PRIORITY chips → High
        val a = table()
        // The № column (index 0) gets priority chips instead of cut, paste and hints. Tapping the
        // chip labelled high stores high.
        tap(a, 0, 0)
        assertEquals(View.GONE, a.toolbarHelper.binding.cut.visibility)
        assertEquals(View.GONE, a.toolbarHelper.binding.paste.visibility)
        assertEquals(View.GONE, a.binding.hintLayout.root.visibility)
        (find(a.binding.inputContainer) { it is TextView && it.text.toString() == a.getString(R.string.high) }!!).performClick()
        eventually("high") { stored(0, 0) }
    }

    @Test
    fun hintPanelInsertsAndAddsList() { // chips of "Expenses" fill the Category cell; edit mode adds list "Shops"
        val a = table()
        tap(a, 0, 3)
        val hints = a.binding.hintLayout.recyclerEntity
        // Waits until the hint list has bound its first item, whose text is read and then tapped.
        idle { hints.findViewHolderForAdapterPosition(0) != null }
        val first = ru.syvotra.developer.abdulaev.tables.databinding.HintBinding.bind(hints.findViewHolderForAdapterPosition(0)!!.itemView).textItem.text.toString()
        hints.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle(1_500)
        eventually(first) { shown(a, 0, 3) }
        eventually(first) { stored(0, 3) }
        // Edit mode of the hint panel offers addList. The new list, named in the setNameList
        // dialog, is expected to become the selected list for TEXT hints, and a value confirmed
        // afterwards is expected to join it.
        a.binding.hintLayout.edit.performClick()
        idle(1_000)
        a.binding.hintLayout.addList.performClick()
        val name = dialog(a, "setNameList").dialog as AlertDialog
        name.findViewById<EditText>(R.id.editTextSetName)!!.setText("Shops")
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        eventually(true) { runBlocking { repo.hintListDB.all(ColumnType.TEXT) }.firstOrNull { it.listName == "Shops" }?.id == HintLayout.selectedListID.get() }
        type(a, "Lidl")
        ok(a)
        eventually(listOf("Lidl")) { runBlocking { repo.hintListDB.all(ColumnType.TEXT) }.first { it.listName == "Shops" }.hints.map { it.value } }
    }

    /**
     * Opens the phone options dialog, presses the given button and returns the next started
     * activity. nextStartedActivity removes that activity from the queue, so the next wait sees
     * only new starts.
     */
    private fun phoneMenu(a: CardActivity, button: Int): Intent? {
        a.toolbarHelper.binding.phoneOption.performClick()
        dialog(a, "phone_option").requireView().findViewById<View>(button)!!.performClick()
        idle(20_000) { shadowOf(a.application).peekNextStartedActivity() != null }
        return shadowOf(a.application).nextStartedActivity
    }

    @Test
    fun phoneActions() { // call (permission, in-app / dialer), SMS, premium plate, WhatsApp, Telegram from "8 (900) 123-45-67" in ru locale
        // With the ru-RU default locale, the leading 8 is expected to become 7 and the spaces,
        // brackets and dashes to be dropped: 8 (900) 123-45-67 becomes 79001234567.
        Locale.setDefault(Locale("ru", "RU"))
        val a = table { it.addColumn(ColumnType.PHONE, "Phone"); it.addRow().cellList[6].setTypeValue(ValueString("8 (900) 123-45-67")) }
        tap(a, 0, 6)
        // Without CALL_PHONE, pressing call starts the permission request, which Robolectric
        // records under this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", phoneMenu(a, R.id.call)!!.action)
        val request = shadowOf(a).lastRequestedPermission!!
        assertEquals(listOf(Manifest.permission.CALL_PHONE), request.requestedPermissions.toList())
        shadowOf(a.application).grantPermissions(Manifest.permission.CALL_PHONE)
        // Granting the permission and delivering the result completes the pending call as
        // ACTION_CALL.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle(20_000) { shadowOf(a.application).peekNextStartedActivity() != null }
        shadowOf(a.application).nextStartedActivity.let {
            assertEquals(Intent.ACTION_CALL, it.action)
            assertEquals("tel:79001234567", it.dataString)
        }
        // With calls from the app turned off, call opens the dialer with the number instead.
        SharedPref.Setting.Behavior.callFromApp = false
        phoneMenu(a, R.id.call)!!.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:79001234567", it.dataString)
        }
        phoneMenu(a, R.id.message)!!.let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals("smsto:79001234567", it.dataString)
        }
        assertEquals(PremiumActivity::class.java.name, phoneMenu(a, R.id.premWhatsapp)!!.component!!.className)
        a.toolbarHelper.binding.phoneOption.performClick()
        // The messenger buttons that are not gated by premium build links from the normalized
        // digits.
        dialog(a, "phone_option").requireView().findViewById<View>(R.id.messageWhatsapp)!!.performClick()
        idle(20_000) { shadowOf(a.application).peekNextStartedActivity() != null }
        assertEquals("https://api.whatsapp.com/send?phone=79001234567", shadowOf(a.application).nextStartedActivity.dataString)
        idle(1_000)
        a.toolbarHelper.binding.phoneOption.performClick()
        dialog(a, "phone_option").requireView().findViewById<View>(R.id.messageTelegram)!!.performClick()
        idle(20_000) { shadowOf(a.application).peekNextStartedActivity() != null }
        shadowOf(a.application).nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("http://telegram.me/79001234567", it.dataString)
        }
    }
}
