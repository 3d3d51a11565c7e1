/*
 * Shows one table card as a list of rows and changes the toolbar and the cell editor to follow the
 * view model's select mode. Copy, cut, paste, add-row and scroll work is queued on queueExecutor,
 * and the UI follow-up is posted back to main. When the intent action is ACTION_VIEW, the card
 * opens read-only: no cell clicks, no add or scroll buttons, no long-press row selection, and an
 * overlay toolbar. Whether the editor is shown is kept as a view tag on inputCellLayout, which
 * showInputCell, hideInputCell and updateInputLayout read.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.ads.BannerViewHolder
import ru.syvotra.developer.abdulaev.tables.ads.YaBannerLoader
import ru.syvotra.developer.abdulaev.tables.ads.YaInterstitialLoader
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogTableMorePrefs
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogTextPref
import ru.syvotra.developer.abdulaev.tables.dialogs.ProgressDialog
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.helpers.HistoryDrawerHelper
import ru.syvotra.developer.abdulaev.tables.helpers.IdleHelper
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell.InputPlace
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.filter.SearchLayout
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.observer
import ru.syvotra.developer.abdulaev.tables.helpers.result_callers.ContactPickHelper
import ru.syvotra.developer.abdulaev.tables.helpers.runMainOnLifeCycle
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.model.DirectionVer
import ru.syvotra.developer.abdulaev.tables.model.Format
import ru.syvotra.developer.abdulaev.tables.model.Row
import ru.syvotra.developer.abdulaev.tables.model.ValueLong
import ru.syvotra.developer.abdulaev.tables.model.ValueString
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

/**
 * View tag key on inputCellLayout telling whether the editor is shown.
 * CardActivityShowInputCellClosure sets it to true and hideInputCell sets it to false.
 */
private val isShownTagKey = R.id.isShown
/**
 * Mutable top-level flag shared across the process. While it is true, onBackPressed ignores the
 * back press entirely.
 */
var isBackStack = AtomicBoolean(false)

@AndroidEntryPoint(CommonPrefCardActivity::class)
class CardActivity : Hilt_CardActivity(), InputPlace.InputCallBack {

    @Inject
    lateinit var interstitialLoader: YaInterstitialLoader

    lateinit var inputPlace: InputPlace
    lateinit var searchLayout: SearchLayout
    private lateinit var historyDrawerHelper: HistoryDrawerHelper
    // Set when a long press starts row selection, and it blocks further long presses. Only the
    // observer's fallback branch (e.g. NONE) resets it to false.
    var isLongClick = false
    // A single listener instance, attached to the adapter only outside overview mode.
    private val rowClickListener = CardActivityRowClickListenerClosure(this)
    // Read from the current intent on every access, so it follows whatever intent the activity
    // holds.
    private val isOverview get() = intent.action == Intent.ACTION_VIEW

    // Assumes the recycler uses a LinearLayoutManager; any other layout manager makes this cast
    // throw.
    val recyclerManager: LinearLayoutManager get() = binding.recycler.layoutManager as LinearLayoutManager

    // A picked contact number is stored only if it is a non-blank String and the selected cell is
    // a PHONE column; otherwise the pick is dropped. After storing, changeCell and
    // updateInputLayout refresh the model and the open editor.
    val contactPickHelper = ContactPickHelper(this).apply {
        callback = { number ->
            val cell = viewModel.selectedCellInfo?.cell
            if (number is String && number.isNotBlank() && cell?.type == ColumnType.PHONE) {
                cell.setTypeValue(ValueString(number))
                viewModel.changeCell()
                updateInputLayout()
            }
        }
    }

    val editCardRegister = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only RESULT_OK runs the follow-up on the queue executor; cancelled edits change nothing.
        if (it.resultCode == RESULT_OK) queueExecutor.call(block = CardActivityEditCardRegisterClosure1x1x1(viewModel, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inputPlace = InputPlace(this)
        searchLayout = SearchLayout(this)
        historyDrawerHelper = HistoryDrawerHelper(this)
        // Locked closed, so a swipe cannot open the history drawer. onBackPressed still closes it
        // if it was opened some other way.
        binding.historyDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        toolbarHelper.itemSelected("CardActivity") {
            runMainOnLifeCycle(block = CardActivityOnOptionsItemSelectedClosure1x1(this, it))
        }
        // Options chosen in the table-options dialog arrive as a bundle and are applied to the
        // loaded card.
        supportFragmentManager.setFragmentResultListener(DialogTableMorePrefs.RK_TABLE_OPTIONS, this) { _, bundle ->
            viewModel.card(CardActivityOnCreateClosure2x1(bundle, this))
        }
        supportFragmentManager.setFragmentResultListener("share_table", this) { _, bundle ->
            doShare(Format.valueOf(bundle.getString("format")!!), bundle.getInt("button_id"))
        }

        // The add-row button needs both the paint setting and edit mode.
        binding.fbAddRow.isVisible = SharedPref.Setting.Paint.useFbButton && !isOverview
        binding.fbAddRow.setOnClickListener { addRow() }
        scrollBtnInit()
        longClickInit()
        selectedModeObserve()
        setFireObserver()
        KeyboardVisibilityEvent.setEventListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                // Shows the symbols row only while the keyboard is open. It does nothing when no
                // input layout exists.
                inputPlace.inputLayout?.setSymbolsVisibility(isOpen)
            }
        })
        YaBannerLoader.create(this, lifecycle, BannerViewHolder.from(binding.bannerAds), R.string.bannerID_table, 50)
    }

    override fun initRecyclerView(viewModel: CardViewModel) {
        super.initRecyclerView(viewModel)
        // The adapter is expected to exist after super.initRecyclerView; if it is null, no click
        // listener is attached.
        if (!isOverview) adapter?.setCellClickListener(rowClickListener)
    }

    override fun updateActivity() {
        super.updateActivity()
        if (!isOverview) initClicksOfElements(true)
    }

    override fun endLoadingData() {
        super.endLoadingData()
        // Once data is loaded, the title comes from the card name, and the uiFunctions callbacks
        // are rebound. Every cell-edit callback ends with changeCell followed by
        // updateInputLayout, so the model and an open editor stay in sync.
        viewModel.card { card -> title = card.name }
        showMainToolbar()
        with(viewModel.uiFunctions) {
            renameCard = { newName -> viewModel.card(CardActivityEndLoadingDataClosure5x1(this@CardActivity, newName)) }
            changedCell = {
                viewModel.changeCell()
                updateInputLayout()
            }
            // Stores the date as a ValueLong in the selected cell. It is a no-op when no cell is
            // selected.
            changedCellOfDate = { date ->
                viewModel.selectedCellInfo?.cell?.let {
                    it.setTypeValue(ValueLong(date))
                    viewModel.changeCell()
                    updateInputLayout()
                }
            }
        }
    }

    private fun showMainToolbar() {
        if (isOverview) toolbarHelper.showOverlay() else toolbarHelper.showMain()
    }

    private fun selectedModeObserve() {
        viewModel.selectMode.observe(this, observer { mode ->
            when (mode) {
                // In CELL mode with no selected cell, nothing changes.
                CardViewModel.SelectMode.CELL -> viewModel.selectedCellInfo?.let { info ->
                    toolbarHelper.showCell(info.cell.type)
                    toolbarHelper.binding.editCellSwitch.run {
                        // The listener is removed before isChecked is set, so syncing the switch
                        // to the cell's value does not fire a write back to the cell. Only user
                        // toggles reach the queued closure.
                        setOnCheckedChangeListener(null)
                        if (info.cell.type == ColumnType.SWITCH) isChecked = info.cell.source().toBoolean()
                        setOnCheckedChangeListener { _, isChecked ->
                            queueExecutor.call(block = CardActivitySelectedModeObserveClosure1x1x1x1x1x1(info.cell, isChecked, this@CardActivity))
                        }
                    }
                }
                CardViewModel.SelectMode.ROW -> {
                    hideInputCell()
                    toolbarHelper.showRow()
                    updateDeleteButton()
                }
                CardViewModel.SelectMode.PREF -> {
                    hideInputCell()
                    showPrefMenu()
                }
                CardViewModel.SelectMode.SEARCH -> {
                    hideInputCell()
                    toolbarHelper.showPrefElementForPrefActivity()
                }
                else -> {
                    isLongClick = false
                    hideInputCell()
                    showMainToolbar()
                }
            }
        })
    }

    // A long press on the table starts the selection of rows
    private fun longClickInit() {
        val detector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                // A long press starts row selection only in edit mode and only from NONE or CELL.
                // It first clears any cell selection, then switches to ROW.
                if (isOverview || isLongClick) return
                val mode = viewModel.selectMode()
                if (mode != CardViewModel.SelectMode.NONE && mode != CardViewModel.SelectMode.CELL) return
                viewModel.unSelect()
                isLongClick = true
                viewModel.setSelectMode(CardViewModel.SelectMode.ROW)
            }
        })
        binding.recycler.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                detector.onTouchEvent(e)
                // Returning false never intercepts, so rows still get their taps; the detector
                // only watches the event stream.
                return false
            }
        })
    }

    // The observer is registered inside the card callback so the closure captures this card, which
    // it compares incoming refIds against.
    private fun setFireObserver() = viewModel.card { card ->
        fire.updateUiAfterFireItemReceived.observe(this, CardActivitySetFireObserverClosure1x1(this, card))
    }

    private fun scrollBtnInit() {
        val scrollTo = binding.scrollTo
        // Shared with the scroll listener closure, which writes the current direction. A click
        // scrolls to the top for up and otherwise toward the end of sortedRows.
        val scrollDirection = AtomicReference<DirectionVer?>(null)
        scrollTo.isVisible = SharedPref.Setting.Paint.scrollButton && !isOverview
        if (isOverview) return
        scrollTo.setOnClickListener {
            if (scrollDirection.get() == DirectionVer.up) binding.recycler.smoothScrollToPosition(0)
            else binding.recycler.smoothScrollToPosition(viewModel.sortedRows.size)
        }
        binding.recycler.addOnScrollListener(CardActivityScrollBtnInitClosure2(this, scrollDirection, scrollTo, IdleHelper(2)))
    }

    private fun doShare(format: Format, buttonId: Int) {
        // The progress dialog is shown before the share work starts and is handed to the closure
        // that performs it.
        val progress = ProgressDialog.show(supportFragmentManager, true)
        runMainOnLifeCycle(block = CardActivityDoShareClosure(format, this, progress, buttonId))
    }

    fun addRow() {
        queueExecutor.call(block = CardActivityAddRowClosure1x1(viewModel, this))
    }

    fun copySelectedCell(isCut: Boolean) {
        // The copy runs on the queue executor, and the toolbar and editor follow-up is posted to
        // main.
        queueExecutor.call {
            viewModel.getCopySelectedCell(isCut)
            main(CardActivityCopySelectedCellClosure2x1x1(isCut, this))
        }
    }

    fun copySelectedRows(isCut: Boolean) {
        queueExecutor.call {
            viewModel.copySelectedRows(isCut)
            // Only a plain copy restores the row toolbar here.
            if (!isCut) main { toolbarHelper.showRow() }
        }
    }

    fun pasteCell() {
        queueExecutor.call { viewModel.pasteCell { updateInputLayout() } }
    }

    fun pasteRows() {
        queueExecutor.call {
            viewModel.pasteRows()
            main { scrollToLastChanged() }
        }
    }

    fun showTextCellPrefs() {
        DialogTextPref().show(supportFragmentManager, "dialogTextPref")
    }

    override fun openCellDialog() {
        viewModel.card(CardActivityOpenCellDialogClosure1x1(viewModel, this))
    }

    override fun notifyCellChanged() {
        viewModel.changeCell()
    }

    override fun close() {
        viewModel.unSelect()
        viewModel.setSelectMode(CardViewModel.SelectMode.NONE)
    }

    // Only the last-changed setting has priority over scroll-to-end; with neither set, nothing
    // scrolls. Example: rows with dateChange 5, 9, 7 go to position 1. The empty check guarantees
    // maxByOrNull finds a row.
    fun scrollToLastChanged() {
        val rows = viewModel.sortedRows
        if (rows.isEmpty()) return
        val position = when {
            SharedPref.Setting.Behavior.scrollToLastChanged -> rows.indexOf(rows.maxByOrNull { it.dateChange })
            SharedPref.Setting.Behavior.scrollToEnd -> rows.lastIndex
            else -> return
        }
        binding.recycler.smoothScrollToPosition(position)
    }

    fun scrollToSelectedCell() {
        val info = viewModel.selectedCellInfo ?: return
        // The row-position math runs on the queue executor and calls smoothScrollBy, which moves
        // back onto the main lifecycle.
        queueExecutor.call(block = CardActivityScrollToSelectedCellClosure1x2x1(this, info))
    }

    fun smoothScrollBy(y: Int) {
        runMainOnLifeCycle(block = CardActivitySmoothScrollByClosure2(y, this))
    }

    // Rebuilds the input layout for the selected cell. If the editor is already shown, it only
    // scrolls to the cell; otherwise the closure makes the editor visible, slides it up, then
    // scrolls.
    fun showInputCell() {
        val info = viewModel.selectedCellInfo ?: return
        viewModel.card { card ->
            inputPlace.setInputLayout(info, card, this)
            val inputCellLayout = binding.inputCellLayout
            inputPlace.openInputPlaceWhenReady(
                if (inputCellLayout.getTag(isShownTagKey) == true) CardActivityShowInputCellClosure2(this)
                else CardActivityShowInputCellClosure(inputCellLayout, this)
            )
        }
    }

    private fun hideInputCell() {
        val inputCellLayout = binding.inputCellLayout
        // The tag is cleared before the animation starts, so repeated calls return early. The view
        // becomes GONE only after the 150 ms slide back to 0.
        if (inputCellLayout.getTag(isShownTagKey) != true) return
        inputCellLayout.setTag(isShownTagKey, false)
        inputPlace.inputLayout?.hideKeyboard()
        inputPlace.inputLayout = null
        inputCellLayout.animate().translationY(0f).setDuration(150)
            .withEndAction { inputCellLayout.visibility = View.GONE }.start()
    }

    fun updateInputLayout() {
        val info = viewModel.selectedCellInfo ?: return
        // Rebuilds the editor only while a cell is selected and the editor is shown.
        if (binding.inputCellLayout.getTag(isShownTagKey) != true) return
        viewModel.card { card -> inputPlace.setInputLayout(info, card, this) }
    }

    fun updateDeleteButton() {
        // The variant icon appears only with exactly one selected row in a table of more than one
        // row. Example: 1 of 3 rows gives true; 1 of 1 gives false.
        toolbarHelper.setDeleteVariantIcon(viewModel.selectedRows.size == 1 && viewModel.sortedRows.size > 1)
    }

    fun reloadActivity() {
        queueExecutor.call(block = CardActivityReloadActivityClosure1x1(viewModel, this))
    }

    fun variantClick(model: CardViewModel, rows: List<Row>) =
        CardActivityOnOptionsItemSelectedClosure1x1.variantClick(this, model, rows)

    // Back is handled in order: the global block flag, the open history drawer, the input place's
    // own handling, then the select mode. Only NONE leaves the activity.
    override fun onBackPressed() {
        if (isBackStack.get()) return
        if (binding.historyDrawer.isDrawerOpen(GravityCompat.END)) {
            binding.historyDrawer.closeDrawers()
            return
        }
        if (inputPlace.backPressed()) return
        when (viewModel.selectMode()) {
            CardViewModel.SelectMode.NONE -> super.onBackPressed()
            CardViewModel.SelectMode.SEARCH -> {
                searchLayout.backPressed()
                searchLayout.hideSearch()
                runMainOnLifeCycle(block = CardActivityOnBackPressedClosure2x1x1(viewModel, this))
            }
            else -> {
                // Row, cell and pref selections are cleared before the mode-reset closure runs.
                viewModel.prefSelectedControl.unSelectAll()
                runMainOnLifeCycle(block = CardActivityOnBackPressedClosure2x1x1(viewModel, this))
            }
        }
    }
}
