/*
 * Shows a read-only preview of one card as a table: a row of column titles, a RecyclerView of rows
 * and a totals strip. After the view is created, a delayed lifecycle task loads the card by the id
 * in the arguments and passes it to CardViewModel. The view model calls back through
 * CardUIControl. updateActivity builds the adapter and attaches observers, and endLoadingData
 * hides the progress bar and sets isLoadCard. getViewWhenAvailable polls isLoadCard so outside
 * callers get the views only once loading has finished.
 */
package ru.syvotra.developer.abdulaev.tables.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import ru.syvotra.developer.abdulaev.tables.ProvideDataRows
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CardUIControl
import ru.syvotra.developer.abdulaev.tables.adapters.AdapterRow
import ru.syvotra.developer.abdulaev.tables.databinding.CardBinding
import ru.syvotra.developer.abdulaev.tables.databinding.PreviewCardBinding
import ru.syvotra.developer.abdulaev.tables.helpers.CustomLinearLayoutManager
import ru.syvotra.developer.abdulaev.tables.helpers.MultiCallerForLast
import ru.syvotra.developer.abdulaev.tables.helpers.columnTextView
import ru.syvotra.developer.abdulaev.tables.helpers.loopTo
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.observer
import ru.syvotra.developer.abdulaev.tables.helpers.runOnLifeCycle
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.decorColumnTitle
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardUpdatingAction
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel
import splitties.resources.color

class PreviewCardFragment : Fragment(), CardUIControl {
    internal val viewModel: CardViewModel by viewModels()
    private var adapter: AdapterRow? = null
    private var card: Card? = null

    internal lateinit var cardBinding: CardBinding
    private var _binding: PreviewCardBinding? = null
    /**
     * Throws if read before onCreateView has set _binding; every method that touches views goes
     * through it.
     */
    private val binding get() = _binding!!
    /**
     * Set only by endLoadingData and polled by getViewWhenAvailable; it stays false if loading
     * fails.
     */
    private var isLoadCard = false

    /**
     * Runs only when start() is called in onViewCreated. The 350 ms delay comes before the
     * repository call, and a missing "card_id" argument or a failing lookup is only logged, so the
     * progress bar stays visible.
     */
    private val viewModelInitializer = this.runOnLifeCycle(isLazy = true) {
        delay(350)
        try {
            card = repo.getCard(arguments?.getString("card_id")!!)
            viewModel.overview(card!!)
        } catch (e: java.lang.Exception) {
            logD("error show card: ex: ${e.fillInStackTrace()}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PreviewCardBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tableView.setViewsForEventTouch(binding.recycler, null, binding.columnContainer, binding.horizontalScrollView)
        cardBinding = binding.totalAmountView
        cardBinding.root.setBackgroundColor(color(R.color.colorPrimary))
        cardBinding.all.setBackgroundColor(color(R.color.colorPrimary))
        // Set before the loader starts, so the view model already has this fragment when it calls
        // back.
        viewModel.uiControl = this

        showProgress()
        viewModelInitializer.start()
    }

    override fun updateActivity() {
        viewModel.also { vm ->
            initRecyclerView(vm)

            // Removing first keeps repeated updateActivity calls from stacking a second observer.
            // The update call then runs before observing resumes.
            vm.cardLiveData.removeObserver(totalsObserver)
            vm.updatePlate()
            vm.cardLiveData.observe(this, totalsObserver)

            vm.columnsLiveData.removeObserver(columnsObserver)
            vm.updateColumnDL()
            vm.columnsLiveData.observe(this, columnsObserver)
        }
    }

    override fun endLoadingData() {
        hideProgress()
        isLoadCard = true
    }

    private fun showProgress() {
        binding.progressBar.visibility = VISIBLE
    }

    private fun hideProgress() {
        binding.progressBar.visibility = GONE
    }

    private fun initRecyclerView(viewModel: CardViewModel) {
        binding.recycler.apply {
            // A zero change duration makes notifyItemChanged redraw cells without the fade
            // animation.
            itemAnimator?.changeDuration = 0
            layoutManager = CustomLinearLayoutManager(requireContext())
            // The adapter reads columns, totals and preferences through getters, so later changes
            // in the card or in sortedRows show without replacing the adapter.
            viewModel.card { c ->
                this@PreviewCardFragment.adapter = AdapterRow(object : ProvideDataRows {
                    override val columns get() = c.columns
                    override val rows get() = viewModel.sortedRows
                    override val totals get() = c.totals
                    override val allowHorizontalScroll get() = c.cardPref.allowHorizontalScroll
                    override val allowHorizontalScrollTotal get() = c.cardPref.allowHorizontalScrollTotal
                    override val rowHeight get() = c.cardPref.heightCells
                    override val selectCellInfo get() = viewModel.selectedCellInfo
                    override val offsetLast: Int = 0
                })
                adapter = this@PreviewCardFragment.adapter
            }
        }
    }

    /**
     * Rebuilds one empty title view per column, then asks the view model to emit the column list
     * again. Because the child count now matches, columnsObserver styles the new views. For
     * example, 2 views and 3 columns give 3 fresh views.
     */
    private fun createColumnsTitles() {
        viewModel.card { card ->
            binding.columnContainer.removeAllViews()
            (0 until card.columns.size).forEach { _ ->
                binding.columnContainer.addView(columnTextView(requireContext()))
            }
            viewModel.updateColumnDL()
        }
    }

    private val totalsObserver: Observer<CardUpdatingAction> = observer { action ->
        action.runIfFind(CardUpdatingAction.Action.inflateView, PreviewCardFragmentTotalsObserverClosure1x1(this@PreviewCardFragment))
        action.runIfFind(CardUpdatingAction.Action.updateTotals, PreviewCardFragmentTotalsObserverClosure1x2(this@PreviewCardFragment))
    }

    /**
     * Built on first use and tied to viewModelScope, so its work ends with the view model rather
     * than with the fragment's view.
     */
    internal val totalEvaluateMultiCaller by lazy {
        MultiCallerForLast<Boolean>(viewModel.viewModelScope).also {
            it.callEnd = PreviewCardFragmentTotalEvaluateMultiCallerClosure2x1x1(this@PreviewCardFragment)
        }
    }

    /**
     * A count mismatch means the header is stale and must be rebuilt. Otherwise each column
     * decorates the title view at the same index.
     */
    private val columnsObserver = observer<List<Column>> { notLi ->
        if (binding.columnContainer.childCount != notLi.size)
            createColumnsTitles()
        else
            notLi.forEachIndexed { index, c -> c.decorColumnTitle(binding.columnContainer.getChildAt(index) as TextView) }
    }


    /**
     * The lambda returns isLoadCard, so block runs only after loading has ended and only while the
     * binding still exists.
     */
    fun getViewWhenAvailable(block: (RecyclerView, LinearLayout, CardBinding) -> Unit) {
        loopTo(250) {
            if (isLoadCard)
                _binding?.let { block(it.recycler, it.columnContainer, it.totalAmountView) }
            isLoadCard
        }
    }

    override fun notifyItem(position: Int) {
        // Negative positions are ignored, so a "not found" index of -1 causes no notification.
        if (position > -1) adapter?.notifyItemChanged(position)
    }

    override fun notifyItemRange(start: Int, count: Int) {
        adapter?.notifyItemRangeChanged(start, count)
    }

    override fun notifyItems() {
        adapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * Stores the id under the same "card_id" key that the loader reads.
         */
        fun create(cardId: String) = PreviewCardFragment().apply { arguments = bundleOf("card_id" to cardId) }
    }
}
