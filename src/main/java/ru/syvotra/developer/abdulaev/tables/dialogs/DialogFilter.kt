/*
 * Bottom-sheet dialog that shows and edits a card's filter: the period type, the From and To
 * dates, the period list and the searched columns. onCreateView inflates the binding and obtains a
 * CardViewModel through createViewModelLazy. It then caches the view model, its filter and the
 * filter's period set in fields, builds the views and starts lifecycle-bound work. calc queues
 * sortAndFiltrate plus an optional extra step on the activity's queue executor, then, inside main,
 * redraws the dialog, notifies the items and updates the totals. updateDialogView and
 * showDatePicker read the cached filter and periods, so they do nothing until onCreateView has set
 * them.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.databinding.FilterLayoutBinding
import ru.syvotra.developer.abdulaev.tables.helpers.Filter
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.runMainOnLifeCycle
import ru.syvotra.developer.abdulaev.tables.helpers.toast
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.filter.AdapterPeriodFilter
import ru.syvotra.developer.abdulaev.tables.helpers.menu.ContextMenuHelper
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor
import ru.syvotra.developer.abdulaev.tables.model.FilterPref
import ru.syvotra.developer.abdulaev.tables.model.FilterPref.PeriodType.month
import ru.syvotra.developer.abdulaev.tables.model.FilterPref.PeriodType.week
import ru.syvotra.developer.abdulaev.tables.model.FilterPref.PeriodType.year
import ru.syvotra.developer.abdulaev.tables.model.PrefDate
import ru.syvotra.developer.abdulaev.tables.settings.getBasicActivity
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel
import splitties.resources.color

class DialogFilter : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView from the view model; while null, the methods and the adapter lambda
     * that read it return early or yield null.
     */
    internal var filter: Filter? = null
    private var binding: FilterLayoutBinding? = null
    private var periods: Set<FilterPref.Period>? = null
    private var viewModel: CardViewModel? = null

    /**
     * The extra step runs on the executor right after sortAndFiltrate and before the view refresh,
     * so the refresh sees its changes.
     */
    internal fun calc(more: (() -> Unit) = {}) {
        // Before onCreateView there is no view model, so nothing is queued.
        val model = viewModel ?: return

        getBasicActivity().queueExecutor.call(null) {
            model.run {
                sortAndFiltrate()
                more.invoke()
                main {
                    updateDialogView()
                    uiControl.notifyItems()
                    updateTotals()
                }
            }
        }
    }

    /**
     * Each period row is drawn by the shared periodAdapter, which updateDialogView later feeds
     * with data.
     */
    internal fun initViews(viewModel: CardViewModel) {
        binding?.let { binding ->
            binding.recyclerViewForPeriods.run {
                layoutManager = LinearLayoutManager(requireActivity()).apply { orientation = LinearLayoutManager.HORIZONTAL }
                adapter = periodAdapter
            }
            binding.searchedColumnsContainer.run {
                // Clearing first means a repeated call rebuilds the column views instead of
                // stacking them on the old ones.
                removeAllViews()
                val filterPref = viewModel.filter.filterPref
                viewModel.card(
                    DialogFilterInitViewsClosure1x2(
                        filterPref, binding, this, filterPref.searchInExcludedIdList, this@DialogFilter
                    )
                )
            }
        }
    }

    //Выбор даты из меню

    internal fun showDatePicker(view: View, directionHor: DirectionHor, changed: (Long) -> Unit) {
        // Uses the same PrefDate.getDate arguments as the From and To labels, so menu entries read
        // like the labels.
        fun dateStr(l: Long) = PrefDate.getDate(1, l, false, false)

        val periods = periods ?: return
        val filter = filter ?: return
        // With no periods, a toast is shown instead of an empty menu.
        if (periods.isNotEmpty()) {
            val dates = ArrayList<String>()
            // Deduplication is by formatted text: two timestamps that format to the same string
            // produce a single menu entry.
            filter.dates.forEach {
                dateStr(it).also { date -> if (!dates.contains(date)) dates.add(date) }
            }
            ContextMenuHelper.contextMenu(
                requireActivity(), view, Gravity.TOP,
                DialogFilterShowDatePickerClosure2(view, dates, directionHor, filter, changed)
            )
        } else toast(getString(R.string.no_date_to_choose))
    }

    internal fun updateDialogView() {
        updateTypeView()
        binding?.run {
            val periods = periods ?: return
            val filter = filter ?: return
            // The adapter gets a fresh list copied from the period set on each redraw.
            periodAdapter.dataSet = periods.toList()
            // The label is a "from" prefix in the title colour plus two spaces, followed by the
            // minimum date.
            SpannableStringBuilder().run {
                ("${context!!.resources.getString(R.string.from)}" + "  ").let { text ->
                    append(
                        SpannableString(text).apply {
                            setSpan(
                                ForegroundColorSpan(context!!.color(R.color.colorTitle)),
                                0,
                                text.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        })
                }
                filter.filterPref.period.minDate.apply {
                    // A minDate of 0 or below appends nothing, so an unset bound shows only the
                    // prefix.
                    if (this > 0L) append(PrefDate.getDate(1, this, false, false))
                }
                periodFrom.text = this
            }
            SpannableStringBuilder().run {
                ("${context!!.resources.getString(R.string.to)}" + "  ").let { text ->
                    append(
                        SpannableString(text).apply {
                            setSpan(
                                ForegroundColorSpan(context!!.color(R.color.colorTitle)),
                                0,
                                text.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        })
                }
                filter.filterPref.period.maxDate.apply {
                    // Same rule as minDate: a maxDate that is not positive leaves only the "to"
                    // prefix.
                    if (this > 0L) append(PrefDate.getDate(1, this, false, false))
                }
                periodTo.text = this
            }
        }
    }

    /**
     * The lambda reads the period at call time, so the adapter follows the filter's current period
     * and gets null before onCreateView.
     */
    internal val periodAdapter = AdapterPeriodFilter().apply { currentPeriod = { filter?.filterPref?.period } }

    private fun updateTypeView() {
        binding?.run {
            // Week is the fallback; with no filter preferences, no button is touched at all.
            var typeButton: RadioButton = periodTypeWeek
            filter?.filterPref?.apply {
                when (periodType) {
                    week -> typeButton = periodTypeWeek
                    month -> typeButton = periodTypeMonth
                    year -> typeButton = periodTypeYear
                }
                typeButton.isChecked = true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with the fragment's own layoutInflater and no parent; the returned root becomes
        // the dialog content.
        val binding = FilterLayoutBinding.inflate(layoutInflater)
        this.binding = binding
        val viewModelLazy = createViewModelLazy(
            CardViewModel::class,
            DialogFilterOnCreateViewInlinedActivityViewModelsDefaultClosure(this),
            DialogFilterOnCreateViewInlinedActivityViewModelsDefaultClosure2(null, this),
            DialogFilterOnCreateViewInlinedActivityViewModelsDefaultClosure3(this)
        )
        // Reading the delegate on the next line creates or fetches the view model at this point.
        val viewModel: CardViewModel by viewModelLazy
        this.viewModel = viewModel
        val filter = viewModel.filter
        this.filter = filter
        periods = filter.periods
        val filterPref = filter.filterPref
        // Must come after the fields are set, because the closures it creates receive the filter
        // preferences and this dialog.
        initViews(viewModel)
        runMainOnLifeCycle(block = DialogFilterOnCreateViewClosure(binding, this, filter, viewModelLazy, filterPref))
        addDismissListener(DialogFilterOnCreateViewClosure2)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A transparent window lets the sheet's own background show. Forcing STATE_EXPANDED
            // opens the full layout immediately; the !! throws if no view has that id.
            BottomSheetBehavior.from(findViewById<FrameLayout>(com.firebase.ui.auth.R.id.design_bottom_sheet)!!).state =
                BottomSheetBehavior.STATE_EXPANDED
        }
    }

}
