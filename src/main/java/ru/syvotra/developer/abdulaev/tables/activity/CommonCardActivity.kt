/*
 * A base screen that shows one card as a table. It inflates the layout, wires the two-way scroll
 * container to the recycler, the header row and the horizontal scroller, and shows a progress bar
 * while the view model loads. The view model drives the screen through CardUIControl:
 * updateActivity builds the row adapter and registers the totals and columns observers again,
 * endLoadingData hides the progress bar, and the notify methods pass item changes to the adapter.
 * Column titles are rebuilt when their count differs from the column list; otherwise they are
 * restyled in place.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewModelScope
import ru.syvotra.developer.abdulaev.tables.ProvideDataRows
import ru.syvotra.developer.abdulaev.tables.adapters.AdapterRow
import ru.syvotra.developer.abdulaev.tables.databinding.ActivityCardBinding
import ru.syvotra.developer.abdulaev.tables.databinding.CardBinding
import ru.syvotra.developer.abdulaev.tables.helpers.CustomLinearLayoutManager
import ru.syvotra.developer.abdulaev.tables.helpers.MultiCallerForLast
import ru.syvotra.developer.abdulaev.tables.helpers.columnTextView
import ru.syvotra.developer.abdulaev.tables.helpers.dp
import ru.syvotra.developer.abdulaev.tables.helpers.menu.ActivityToolbarHelper
import ru.syvotra.developer.abdulaev.tables.helpers.observer
import ru.syvotra.developer.abdulaev.tables.helpers.runOnLifeCycle
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.decorColumnTitle
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardUpdatingAction
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

abstract class CommonCardActivity : BasicActivity(), CardUIControl {

    /**
     * The view model is scoped to this activity's store and built with the default factory.
     */
    val viewModel: CardViewModel by ViewModelLazy(
        CardViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        CommonCardActivityOnCreateInlinedViewModelsDefaultClosure3(null, this)
    )

    lateinit var binding: ActivityCardBinding
    /**
     * The totals plate is the card layout included inside the activity layout.
     */
    val cardBinding: CardBinding get() = binding.totalAmountView
    /**
     * Stays null until initRecyclerView creates it. Until then the notify methods do nothing.
     */
    var adapter: AdapterRow? = null
    val toolbarHelper by lazy { ActivityToolbarHelper(this) }

    /**
     * Lazy, so it is created only after the view model exists. It runs in the view model's
     * coroutine scope.
     */
    internal val totalEvaluateMultiCaller by lazy {
        MultiCallerForLast<Boolean>(viewModel.viewModelScope).also {
            it.callEnd = CommonCardActivityTotalEvaluateMultiCallerClosure2x1x1(this)
        }
    }

    private val totalsObserver: Observer<CardUpdatingAction> = observer { action ->
        action.runIfFind(CardUpdatingAction.Action.inflateView, CommonCardActivityTotalsObserverClosure1x1(this))
        // The update action is checked for inflateView first and then for updateTotals, so one
        // update can trigger both.
        action.runIfFind(CardUpdatingAction.Action.updateTotals, CommonCardActivityTotalsObserverClosure1x2(this))
    }

    /**
     * The title views are rebuilt only when their count differs from the column count. For
     * example, 4 title views for 5 columns recreates all of them; with equal counts each TextView
     * at index i is restyled from column i.
     */
    private val columnsObserver = observer<List<Column>> { list ->
        if (binding.columnContainer.childCount != list.size) createColumnsTitles()
        else list.forEachIndexed { i, column -> column.decorColumnTitle(binding.columnContainer.getChildAt(i) as TextView) }
    }

    private fun createColumnsTitles() {
        // Runs only once the card is available. It adds one blank title view per column, so the
        // counts match and the next column list restyles these views instead of rebuilding them.
        viewModel.card { card ->
            binding.columnContainer.removeAllViews()
            card.columns.forEach { _ -> binding.columnContainer.addView(columnTextView(this)) }
            // Asks for the column data again, the same call updateActivity makes before it
            // observes the columns.
            viewModel.updateColumnDL()
        }
    }

    private fun viewModelInitializer() =
        runOnLifeCycle(block = CommonCardActivityViewModelInitializerClosure1x1(intent, this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarBinding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // No fixed view is passed, so only the recycler, the header row and the horizontal
        // scroller take part in touch routing.
        binding.tableView.setViewsForEventTouch(binding.recycler, null, binding.columnContainer, binding.horizontalScrollView)
        // The activity registers itself as the UI control before loading starts, so the view model
        // can call back into it.
        viewModel.uiControl = this
        showProgress()
        // No loading is started when the activity is already finishing.
        if (!isFinishing) viewModelInitializer()
    }

    open fun initRecyclerView(viewModel: CardViewModel) {
        binding.recycler.apply {
            // A zero change duration makes notifyItemChanged redraw rows at once, without the
            // crossfade animation.
            itemAnimator?.changeDuration = 0
            layoutManager = CustomLinearLayoutManager(this@CommonCardActivity)
            viewModel.card { c ->
                this@CommonCardActivity.adapter = AdapterRow(object : ProvideDataRows {
                    override val columns get() = c.columns
                    override val rows get() = viewModel.sortedRows
                    override val totals get() = c.totals
                    override val allowHorizontalScroll get() = c.cardPref.allowHorizontalScroll
                    override val allowHorizontalScrollTotal get() = c.cardPref.allowHorizontalScrollTotal
                    override val rowHeight get() = c.cardPref.heightCells
                    override val selectCellInfo get() = viewModel.selectedCellInfo
                    // While the add-row button is shown, the last item gets room for it. For
                    // example, a 168 px button plus 32 dp (96 px at density 3) gives 264 px; when
                    // the button is hidden the offset is 0.
                    override val offsetLast get() =
                        if (binding.fbAddRow.visibility == View.VISIBLE) binding.fbAddRow.height + 32.dp else 0
                })
                // The recycler gets an adapter only inside the card callback, so it stays empty
                // until the card is available.
                adapter = this@CommonCardActivity.adapter
            }
        }
    }

    fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    override fun updateActivity() {
        viewModel.also { vm ->
            initRecyclerView(vm)

            // The observer is removed before it is added again, so repeated updateActivity calls
            // keep a single registration. When registered again, it receives the latest value.
            vm.cardLiveData.removeObserver(totalsObserver)
            vm.updatePlate()
            vm.cardLiveData.observe(this, totalsObserver)

            // The same remove, update, observe order is used for the column list.
            vm.columnsLiveData.removeObserver(columnsObserver)
            vm.updateColumnDL()
            vm.columnsLiveData.observe(this, columnsObserver)
        }
    }

    override fun endLoadingData() {
        hideProgress()
    }

    override fun notifyItems() {
        adapter?.notifyDataSetChanged()
    }

    override fun notifyItem(position: Int) {
        // Negative positions, such as -1 from a failed lookup, are ignored.
        if (position > -1) adapter?.notifyItemChanged(position)
    }

    /**
     * The count is forwarded unchecked, and the adapter may still be null here.
     */
    override fun notifyItemRange(start: Int, count: Int) {
        adapter?.notifyItemRangeChanged(start, count)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = super.onOptionsItemSelected(item)
}
