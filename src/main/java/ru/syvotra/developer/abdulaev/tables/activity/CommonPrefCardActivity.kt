/*
 * Abstract card screen base that adds element selection and settings editing on top of
 * CommonCardActivity. It behaves differently depending on whether the instance is a
 * PrefCardActivity. onCreate registers the selection callback and routes toolbar buttons to
 * viewModel.prefSelectedControl. endLoadingData installs the rename function. The PrefCallback
 * methods apply changes to the in-memory card and refresh the adapter. They send changes to
 * viewModel.router only outside PrefCardActivity. prefLayout builds the settings panel that
 * matches the current selection.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.children

import ru.syvotra.developer.abdulaev.tables.PrefCallback
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.MultiCaller
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.ElementPrefType
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.ElementType
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.SelectedElement
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.WidthDragEntity
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.getPrefColumnLayout
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.getPrefDatePeriod
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.getPrefTextLayout
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.getPrefTotalLayout
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.changedHeightOfRows
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.setClickToTotals
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.updateColumn
import ru.syvotra.developer.abdulaev.tables.helpers.setBackgroundWithClickAnimation
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.model.PrefForTextView
import ru.syvotra.developer.abdulaev.tables.model.Total
import ru.syvotra.developer.abdulaev.tables.services.History
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

abstract class CommonPrefCardActivity : CommonCardActivity(), PrefCallback {

    /**
     * Checked once, when the instance is constructed. When true, column, total and card changes
     * are not passed to viewModel.router.
     */
    val isPrefActivity = this is PrefCardActivity

    /**
     * Gets the first look at every touch in dispatchTouchEvent, before any view does.
     */
    val widthDragEntity = WidthDragEntity(this)

    // ---------------------------------------------------------------------------------------------
    // Элементы параметров
    // ---------------------------------------------------------------------------------------------

    private fun initSelectCallback() {
        // Registered in onCreate, before the toolbar handler is installed.
        viewModel.prefSelectedControl.selectCallback = CommonPrefCardActivityInitSelectCallbackClosure(this)
    }

    open fun initClicksOfElements(isClickable: Boolean) {
        // The closure gets isClickable and this activity, and runs against the card through
        // viewModel.card.
        viewModel.card(CommonPrefCardActivityInitClicksOfElementsClosure(isClickable, this))
    }

    /**
     * The non-scrolling container wins whenever it has any child. Otherwise the first child of the
     * scrolling container is used, and it must be a LinearLayout or the cast throws.
     */
    val totalContainer: LinearLayout get() =
        if (cardBinding.totalContainerDisableScroll.childCount > 0) {
            cardBinding.totalContainerDisableScroll.getChildAt(0) as LinearLayout
        } else {
            cardBinding.totalContainerScroll.getChildAt(0) as LinearLayout
        }

    open fun setClickTotals(isClickable: Boolean) {
        viewModel.card {
            it.setClickToTotals(cardBinding, isClickable, CommonPrefCardActivitySetClickTotalsClosure1x1(this@CommonPrefCardActivity))
        }
    }

    /** Выделение колонки по индексу **/
    fun selectColumn(columnIndex: Int) {
        viewModel.card {
            // Stores the column's type on the selection, so columnIndex must be within
            // card.columns.
            viewModel.prefSelectedControl.select(
                SelectedElement.ElementColumn(columnIndex, ElementType.COLUMN).apply {
                columnType = card.columns[columnIndex].type
                }
            )
        }
    }

    fun selectTotal(totalIndex: Int) {
        // The index is not checked here; readers such as prefLayout use it directly on
        // card.totals.
        viewModel.prefSelectedControl.select(
            SelectedElement.ElementTotal(totalIndex, ElementType.TOTAL)
        )
    }

    fun showPrefMenu() = viewModel.card {

        val v = toolbarHelper.binding

        // Outside the settings activity, the toolbar changes only when something is selected.
        if (isPrefActivity) {
            if (viewModel.prefSelectedControl.isSelect()) {
                when (viewModel.prefSelectedControl.selectPrefType) {
                    ElementPrefType.COLUMN, ElementPrefType.TOTAL -> {
                        val array = arrayListOf(
                            v.edit, v.moveToLeft, v.moveToRight, v.elementFormat,
                            v.elementSetting, v.addElement
                        )

                        // Удалять можно всё, кроме колонок нумерации
                        if (viewModel.prefSelectedControl.elements.any {
                                (it as? SelectedElement.ElementColumn)?.let {
                                    // For a total, the safe cast yields null, and null != false is
                                    // true, so any selected total allows deletion. Example: with a
                                    // NUMERATION column and a column of another type selected, the
                                    // second one makes any() true. With only NUMERATION columns
                                    // selected, the delete button is not added.
                                    card.columns[it.columnIndex].type != ColumnType.NUMERATION
                                } != false
                            }
                        ) {
                            array.add(v.deleteElement)
                        }
                        toolbarHelper.showPrefElementForPrefActivity(*array.toTypedArray())
                    }

                    ElementPrefType.TEXT_PREF -> {
                        toolbarHelper.showPrefElementForPrefActivity(v.edit, v.elementFormat)
                    }

                    ElementPrefType.DATE_PERIOD -> {
                        toolbarHelper.showPrefElementForPrefActivity(v.elementSetting)
                    }

                    else -> {}
                }
            } else {
                // Nothing is selected, so the toolbar shows the main settings set.
                toolbarHelper.showMainPref()
            }
        } else {
            if (viewModel.prefSelectedControl.isSelect()) {
                toolbarHelper.showPrefElementForCardActivity()
            }
        }
    }

    /** Обработка нажатий кнопок тулбара **/
    private fun onOptionsItemSelected(v: View) {
        // Buttons not matched here, such as addElement and deleteElement, do nothing in this
        // handler.
        when (v.id) {
            R.id.edit -> viewModel.prefSelectedControl.rename()
            R.id.elementFormat -> {
                // The format panel opens only in PREF select mode; showPref(true) is format, while
                // elementSetting below passes false.
                if (viewModel.selectMode() == CardViewModel.SelectMode.PREF)
                    viewModel.prefSelectedControl.showPref(true)
            }

            R.id.elementSetting -> {
                viewModel.prefSelectedControl.showPref(false)
            }

            R.id.moveToLeft -> {
                viewModel.prefSelectedControl.moveToLeft()
            }

            R.id.moveToRight -> {
                viewModel.prefSelectedControl.moveToRight()
            }
        }
    }

    fun setSelectBackground(view: View) {
        // The !! throws if the drawable resource cannot be loaded.
        AppCompatResources
            .getDrawable(this, R.drawable.select_pref_view)!!.let {
                val drawable: Drawable = it
                view.setBackgroundWithClickAnimation(drawable)
            }
    }

    // ---------------------------------------------------------------------------------------------
    // Обновление
    // ---------------------------------------------------------------------------------------------

    fun updatePlate(reselect: Boolean = true) {
        // Plate and totals are rebuilt first, then total click handlers are attached again.
        // Passing reselect = false skips updateSelected.
        viewModel.updatePlate()
        viewModel.updateTotals()
        setClickTotals(true)
        if (reselect) {
            viewModel.prefSelectedControl.updateSelected()
        }
    }

    // ---------------------------------------------------------------------------------------------
    // IMPLEMENT
    // ---------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSelectCallback()
        // The string is the key under which this handler is registered with toolbarHelper.
        toolbarHelper.itemSelected(
            "CommonPrefCardActivity"
        ) {
            onOptionsItemSelected(it)
        }
    }

    override fun updateActivity() {
        super.updateActivity()
        // Clears the root click listener after the base update has run.
        cardBinding.root.setOnClickListener(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button triggers back navigation, but the returned value still comes from the
        // base implementation.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reads rawCard with !!, so any access before the card is loaded throws.
     */
    override val card: Card get() = viewModel.rawCard!!

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A null event is reported as not handled and never reaches the views.
        if (ev == null) return false

        // When the width-drag handle claims the event, it is consumed and the normal dispatch is
        // skipped.
        if (widthDragEntity.touchCheckOfDragButton(ev)) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun endLoadingData() {
        super.endLoadingData()

        // Selection is re-applied after loading only in PREF select mode.
        if (viewModel.selectMode() == CardViewModel.SelectMode.PREF) {
            viewModel.prefSelectedControl.reselect()
        }

        // Only the first selected element is renamed. Each labelled return exits when nothing
        // changed, which skips the plate update, router calls and history.
        viewModel.uiFunctions.renameElement = renameElement@{ newName: String, newDescription: String ->

            val element = viewModel.prefSelectedControl.elements.firstOrNull()

            // With no loaded card, the rename does nothing.
            viewModel.rawCard?.apply {

                // With no selection, element is null, so the else branch runs and the card itself
                // is renamed.
                when (element?.elementType) {
                    ElementType.TOTAL -> {
                        (element as SelectedElement.ElementTotal).let { item ->
                            totals[item.totalIndex].also {
                                if (it.title == newName && it.description == newDescription) {
                                    return@renameElement
                                }
                                it.title = newName
                                it.description = newDescription
                                updatePlate()

                                // When totals are shown per period, the list items are refreshed
                                // as well.
                                if (sortPref.isShowingTotalsForPeriods(columns)) {
                                    notifyItems()
                                }
                                if (!isPrefActivity) viewModel.router.updateTotals(totals = listOf(it))
                            }
                        }
                    }

                    ElementType.COLUMN -> {
                        (element as SelectedElement.ElementColumn).let { item ->
                            columns[item.columnIndex].also {
                                if (it.name == newName && it.description == newDescription) {
                                    return@renameElement
                                }
                                it.name = newName
                                it.description = newDescription
                                // Header TextViews in columnContainer are taken in column order,
                                // so the one at columnIndex receives the name. elementAt throws if
                                // there are fewer TextViews than that.
                                binding.columnContainer.children.filterIsInstance<TextView>().elementAt(item.columnIndex).text = newName
                                if (!isPrefActivity) viewModel.router.updateColumns(listOf(it))
                            }
                        }
                    }
                    else -> {
                        // Only the name is compared and set here; newDescription is ignored for
                        // the card.
                        if (name == newName) {
                            return@renameElement
                        }
                        name = newName
                        updatePlate()
                        // Only the card record is stored; columns, rows and totals are left out.
                        if (!isPrefActivity) viewModel.router.updateCardInDao(
                            saveColumns = false,
                            saveRows = false,
                            saveTotals = false
                        )
                    }
                }
                // History is saved after any real change, including in the settings activity.
                History.saveToHistory(this)
            }
        }
    }

    override fun prefChanged(list: List<Any>, updateRows: Boolean) {
        // An empty list is ignored. Otherwise the work is queued through queueExecutor, which must
        // be a MultiCaller or the cast throws.
        if (list.isEmpty()) return
        (queueExecutor as MultiCaller<*, *>).call(block = CommonPrefCardActivityPrefChangedClosure(list, this, updateRows))
    }

    override fun allowMathChanged(list: List<Column>) {

        // Each changed column is merged into the card, then the whole adapter is refreshed.
        list.forEach {
            card.updateColumn(it)
        }
        adapter?.notifyDataSetChanged()
        if (!isPrefActivity) {
            viewModel.router.updateColumns(list)
            History.saveToHistory(card)
        }
    }

    override fun allowChangingHeightChanged(list: List<Column>) {
        adapter?.apply {
            // Row heights are recomputed against the adapter before the refresh; with no adapter,
            // neither step runs.
            card.changedHeightOfRows(this)
            notifyDataSetChanged()
        }
        if (!isPrefActivity) {
            viewModel.router.updateColumns(list)
            History.saveToHistory(card)
        }
    }

    // ---------------------------------------------------------------------------------------------
    /** Создание view с настройками в зависимости от типа настроек **/
    fun prefLayout(card: Card): View {

        // The settings panel is chosen by elementPrefType of the current selection.
        val selected = viewModel.prefSelectedControl.elementPref

        return when (selected.elementPrefType) {
            ElementPrefType.TOTAL -> {
                val list = arrayListOf<Total>()
                // map is used only for its side effect; selected elements that are not totals are
                // skipped by the safe cast.
                selected.selectedElementList.map {
                    (it as? SelectedElement.ElementTotal)?.let { item ->
                        list.add(card.totals[item.totalIndex])
                    }
                }
                getPrefTotalLayout(viewModel.uiFunctions.prefFunctions, list, this)
            }

            ElementPrefType.DATE_PERIOD -> {
                getPrefDatePeriod(
                    viewModel.uiFunctions.prefFunctions, card.periodPref,
                    CommonPrefCardActivityPrefLayoutClosure4(card, this)
                )
            }

            ElementPrefType.TEXT_PREF -> {
                // Becomes false as soon as a card name or a total is selected. Example: two
                // selected columns keep it true, while a column plus the card name make it false.
                var onlyTextLines = true
                selected.selectedElementList.forEach {
                    if (it.elementType == ElementType.NAME || it.elementType == ElementType.TOTAL) {
                        onlyTextLines = false
                    }
                }
                val list = arrayListOf<PrefForTextView>()
                // Collects titlePref in selection order; element types other than COLUMN, TOTAL
                // and NAME add nothing.
                selected.selectedElementList.forEach { element ->
                    when (element.elementType) {
                        ElementType.COLUMN -> {
                            (element as SelectedElement.ElementColumn).let {
                                list.add(card.columns[it.columnIndex].titlePref)
                            }
                        }

                        ElementType.TOTAL -> {
                            (element as SelectedElement.ElementTotal).let {
                                list.add(card.totals[it.totalIndex].titlePref)
                            }
                        }

                        ElementType.NAME -> {
                            list.add(card.namePref)
                        }
                        else -> {}
                    }
                }
                getPrefTextLayout(
                    viewModel.uiFunctions.prefFunctions, list, onlyTextLines, false,
                    CommonPrefCardActivityPrefLayoutClosure3(selected, card, this)
                )
            }

            else -> {
                // Any other pref type, including COLUMN, gets the column panel built from the
                // selected columns.
                getPrefColumnLayout(
                    viewModel.uiFunctions.prefFunctions,
                    getColumnsFromSelectedElements(selected.selectedElementList),
                    selected.columnType,
                    this
                )
            }
        }
    }

    fun getColumnsFromSelectedElements(selectedElementList: List<SelectedElement>): MutableList<Column> {
        val columns = mutableListOf<Column>()
        // The closure fills columns, and the list is returned right after this call. It holds the
        // columns only if viewModel.card has run the block by then.
        viewModel.card(CommonPrefCardActivityGetColumnsFromSelectedElementsClosure1x1(selectedElementList, columns))
        return columns
    }
}
