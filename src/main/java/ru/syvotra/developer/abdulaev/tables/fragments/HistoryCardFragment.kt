/*
 * Shows a read-only preview of a card. The fragment inflates a preview layout, registers itself
 * with CardViewModel as its UI control, and starts the card load inside a lifecycle-bound job. The
 * view model then calls back through the CardUIControl methods: updateActivity builds the row
 * adapter and subscribes to card and column LiveData, the notify methods refresh the adapter, and
 * endLoadingData hides the progress bar. The card comes from create or setCard, or from the view
 * model's rawCard when the fragment is rebuilt.
 */
package ru.syvotra.developer.abdulaev.tables.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import ru.syvotra.developer.abdulaev.tables.ProvideDataRows
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CardUIControl
import ru.syvotra.developer.abdulaev.tables.adapters.AdapterRow
import ru.syvotra.developer.abdulaev.tables.databinding.CardBinding
import ru.syvotra.developer.abdulaev.tables.databinding.PreviewCardBinding
import ru.syvotra.developer.abdulaev.tables.helpers.CustomLinearLayoutManager
import ru.syvotra.developer.abdulaev.tables.helpers.MultiCallerForLast
import ru.syvotra.developer.abdulaev.tables.helpers.observer
import ru.syvotra.developer.abdulaev.tables.helpers.runOnLifeCycle
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.columnTextView
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.decorColumnTitle
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.CellInfo
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.Row
import ru.syvotra.developer.abdulaev.tables.model.Total
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardUpdatingAction
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel
import splitties.resources.color

class HistoryCardFragment : Fragment(), CardUIControl {

    //region declaration
    private var adapter: AdapterRow? = null
    /**
     * Job for the current overview load; init cancels it before starting another, so only the
     * latest load keeps running.
     */
    private var viewModelInitializer: Job? = null

    private var isLoadCard = false

    /**
     * Card to preview, set by create or setCard; when it is null, init falls back to
     * viewModel.rawCard.
     */
    private var card: Card? = null

    private var _binding: PreviewCardBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Points at the totals view nested in the preview layout; it is assigned in onViewCreated.
     */
    internal lateinit var cardBinding: CardBinding

    internal val viewModel: CardViewModel by viewModels()

    //endregion
    internal val totalEvaluateMultiCaller by lazy {
        // Built on first use and tied to the view model's coroutine scope; its callEnd closure
        // keeps a reference to this fragment.
        MultiCallerForLast<Boolean>(viewModel.viewModelScope).apply {
            callEnd = HistoryCardFragmentTotalEvaluateMultiCallerClosure2x1x1(this@HistoryCardFragment)
        }
    }

    //region observers
    private fun createColumnsTitles() {
        // Adds one title TextView per column, then has the view model publish the columns again so
        // columnsObserver can style the new views.
        viewModel.card { myCard ->
            binding.columnContainer.run {
                removeAllViews()
                myCard.columns.forEach { _ ->
                    addView(columnTextView(requireContext()))
                }
                viewModel.updateColumnDL()
            }
        }
    }

    /**
     * Checks each action for inflateView first and then updateTotals, handing each match to its
     * own closure class.
     */
    private val totalsObserver = observer<CardUpdatingAction> { action ->
        action.run {
            runIfFind(CardUpdatingAction.Action.inflateView, HistoryCardFragmentTotalsObserverClosure1x1(this@HistoryCardFragment))
            runIfFind(CardUpdatingAction.Action.updateTotals, HistoryCardFragmentTotalsObserverClosure1x2(this@HistoryCardFragment))
        }
    }

    private val columnsObserver = observer<List<Column>> { list ->
            val viewsForEditColumn = binding.columnContainer
            // With 3 titles on screen and a 4-column list, the counts differ, so the titles are
            // rebuilt instead of styled; createColumnsTitles then calls updateColumnDL so the list
            // can arrive again.
            if (viewsForEditColumn.childCount != list.size) {
                createColumnsTitles()
            } else list.forEachIndexed { i, column ->
                column.decorColumnTitle(
                    viewsForEditColumn.getChildAt(i) as TextView
                )
            }
    }


    //endregion
    //region Create, life cycle
    override fun endLoadingData() {
        hideProgress()
        isLoadCard = true
    }

    override fun notifyItem(position: Int) {
        // A negative position such as -1 is ignored; nothing happens before updateActivity creates
        // the adapter.
        if (position > -1) adapter?.notifyItemChanged(position)

    }

    override fun notifyItemRange(start: Int, count: Int) {
        adapter?.notifyItemRangeChanged(start, count)
    }

    override fun notifyItems() {
        adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PreviewCardBinding.inflate(layoutInflater, container, false)
        return binding
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding){
            // Registers the recycler, the column header container and the horizontal scroll view
            // with the table view; the second slot is passed as null.
            binding.tableView.setViewsForEventTouch(
                recycler,
                null,
                columnContainer,
                horizontalScrollView
            )
            cardBinding =  binding.totalAmountView
        }
        cardBinding.run {
            root.setBackgroundColor(context!!.color(R.color.colorPrimary))
            all.setBackgroundColor(context!!.color(R.color.colorPrimary))
        }
        // Set before init because the load it starts reports back through this fragment.
        viewModel.uiControl = this
        init()

    }

    //endregion
    //region support
    fun setCard(_card: Card){
        card = _card
        // Called before the fragment is created, the observer waits for ON_CREATE, but the binding
        // is still null then, so init is skipped and onViewCreated loads the card instead. Called
        // later, addObserver delivers onCreate at once and init reloads with the new card. The
        // observer removes itself, so it runs once.
        this.lifecycle.addObserver(object : DefaultLifecycleObserver{
            override fun onCreate(owner: LifecycleOwner) {
                if (_binding != null) init()
                this@HistoryCardFragment.lifecycle.removeObserver(this)
            }
        })
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    private fun initRecyclerView(viewModel: CardViewModel) {
        binding.recycler.run {
            // With a zero change duration, notifyItemChanged updates show without a cross-fade.
            itemAnimator?.changeDuration = 0
            layoutManager = CustomLinearLayoutManager(requireContext())
            /**
             * Create instance ProvideDataRows
             */
            viewModel.card {
                // Each getter reads live values, so the adapter sees new sorting and selection
                // without being rebuilt. Columns, totals and preferences come from the card passed
                // to this callback.
                val provideDataRows = object : ProvideDataRows {
                    override val rows: List<Row> get() {
                        return viewModel.sortedRows
                    }

                    override val columns: List<Column> get() {
                        return it.columns
                    }

                    override val totals: List<Total> get() {
                        return it.totals
                    }

                    override val allowHorizontalScroll: Boolean get() {
                        return it.cardPref.allowHorizontalScroll
                    }

                    override val allowHorizontalScrollTotal: Boolean get() {
                        return it.cardPref.allowHorizontalScrollTotal
                    }

                    override val selectCellInfo: CellInfo? get() {
                        return viewModel.selectedCellInfo
                    }

                    override val offsetLast: Int get() {
                        // The preview never reserves a trailing offset.
                        return 0
                    }

                    override val rowHeight: Int get() {
                        return it.cardPref.heightCells
                    }

                }
                this@HistoryCardFragment.adapter = AdapterRow(provideDataRows)
                this@HistoryCardFragment.adapter.apply { this@run.adapter = this }
            }
        }
    }

    private fun init() {
        showProgress()

        // Cancels any earlier load so two overview calls never race.
        viewModelInitializer?.cancel()
        viewModelInitializer = runOnLifeCycle {
            try {
                // If neither card nor rawCard is set, the !! throws; the catch below only logs it.
                viewModel.overview(card ?: viewModel.rawCard!!) // after a turn the view model still has the card
            }
            catch (ex: Exception) {
                logD("error show card: ex: ${ex.fillInStackTrace()}")
            }
        }
    }

    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun updateActivity() {

        initRecyclerView(viewModel)


        viewModel.run {
            // Removing before observing keeps a single registration per observer when
            // updateActivity runs more than once; updatePlate runs in between.
            cardLiveData.removeObserver(totalsObserver)
            updatePlate()
            cardLiveData.observe(this@HistoryCardFragment, totalsObserver)

            columnsLiveData.removeObserver(columnsObserver)
            updateColumnDL()
            columnsLiveData.observe(this@HistoryCardFragment, columnsObserver)
        }
    }

    companion object{
        fun create(card: Card): HistoryCardFragment{
            // Sets the card directly, with no lifecycle observer; onViewCreated later calls init,
            // which picks it up.
            return HistoryCardFragment().also { it.card = card }
        }
    }
    //endregion
}
