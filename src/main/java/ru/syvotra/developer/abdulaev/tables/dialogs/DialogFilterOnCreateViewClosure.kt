/*
 * Wires up the filter dialog once its view exists. It first hands a filter step to the io helper,
 * then asks the card view model for a card with a callback bound to the binding, dialog and
 * preferences. Each control writes into the shared FilterPref and then calls dialog.calc(), so
 * preferences are always updated before recalculation.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.databinding.FilterLayoutBinding
import ru.syvotra.developer.abdulaev.tables.helpers.Filter
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.model.FilterPref
import ru.syvotra.developer.abdulaev.tables.settings.getBasicActivity
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

internal class DialogFilterOnCreateViewClosure(
    private val binding: FilterLayoutBinding,
    private val dialog: DialogFilter,
    private val filter: Filter,
    private val viewModel: Lazy<CardViewModel>,
    private val filterPref: FilterPref
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        io(DialogFilterOnCreateViewClosure1x1(filter))
        viewModel.value.card(DialogFilterOnCreateViewClosure1x2(binding, dialog, filterPref))

        with(binding.reset) {
            setOnClickListener {
                filterPref.reset()
                // Preferences are cleared before the job is queued, so the io step, the main step
                // and calc all see the reset values, in that order.
                dialog.getBasicActivity().queueExecutor.call {
                    io(DialogFilterOnCreateViewClosure1x3x1x1(filter))
                    main(DialogFilterOnCreateViewClosure1x3x1x2(dialog, viewModel))
                    dialog.calc()
                }
            }
        }

        with(binding.periodGroup) {
            setOnCheckedChangeListener { _, checkedId ->
                val periodType: FilterPref.PeriodType = when (checkedId) {
                    R.id.periodTypeWeek -> FilterPref.PeriodType.week
                    R.id.periodTypeMonth -> FilterPref.PeriodType.month
                    else -> FilterPref.PeriodType.year
                }
                filterPref.periodType = periodType
                dialog.calc()
            }
        }

        // Assigning replaces any earlier callback, so only this dialog reacts to period clicks.
        dialog.periodAdapter.itemClickCallback = { period ->
            filterPref.period = period
            dialog.calc()
        }

        // Runs last, after every listener above is attached.
        dialog.updateDialogView()
    }
}
