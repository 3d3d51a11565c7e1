/*
 * Builds two lists of checkboxes in the filter dialog for the given card. The first list has one
 * checkbox per searchable column. The second has one checkbox per date source: the creation date,
 * the change date and each date column. A checked box means the id is included, so unchecking adds
 * the ref id to an exclusion set and checking removes it. The column toggles write to
 * searchInExcludedIdList and the date toggles write to filterPref's periodFromExcludedIdList.
 * Every toggle ends by asking the dialog to recalculate.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.widget.CheckBox
import android.widget.LinearLayout

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.databinding.FilterLayoutBinding
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.DateColumn
import ru.syvotra.developer.abdulaev.tables.model.FilterPref
import ru.syvotra.developer.abdulaev.tables.model.ImageColumn
import ru.syvotra.developer.abdulaev.tables.model.NumerationColumn
import ru.syvotra.developer.abdulaev.tables.model.PrefForTextView
import ru.syvotra.developer.abdulaev.tables.model.SwitchColumn

import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.view
import splitties.views.padding

internal class DialogFilterInitViewsClosure1x2(
    private val filterPref: FilterPref,
    private val binding: FilterLayoutBinding,
    private val searchedColumnsContainer: LinearLayout,
    private val searchInExcludedIdList: MutableSet<String>,
    private val dialog: DialogFilter,
) : (Card) -> Unit {
    override fun invoke(
        card: Card,
    ) {
        // Numeration, image and switch columns get no checkbox; here return@forEach only skips to
        // the next column. Every other column type falls through the empty else branch.
        card.columns.forEach { column ->
            when (column) {
                is NumerationColumn -> return@forEach
                is ImageColumn -> return@forEach
                is SwitchColumn -> return@forEach
                else -> {}
            }

            searchedColumnsContainer.run {
                add(view<CheckBox> {
                    padding = dip(8)

                    // The column's title style is applied before the text, so the label uses the
                    // same look as the column header.
                    column.titlePref.customize(this)
                    text = column.name
                    isSingleLine = true
                    maxLines = 1
                    // The initial state comes from the exclusion set. For example, a column whose
                    // refId "c7" is already in the set starts unchecked.
                    isChecked = column.refId !in searchInExcludedIdList
                    setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked)
                            searchInExcludedIdList.remove(column.refId)
                        else
                            searchInExcludedIdList.add(column.refId)

                        // The recalculation runs after the set has changed, so it sees the new
                        // inclusion state.
                        dialog.calc()
                    }
                }, lParams())
            }
        }

        // This reference is read once, and every date listener below adds to and removes from it.
        val periodFromExcludedIdList = filterPref.periodFromExcludedIdList

        binding.searchedDatesContainer.run {
            // Earlier date checkboxes are cleared first, so calling this again rebuilds the list
            // instead of appending to it. The ids that follow are the two fixed ones, then the
            // date columns' refIds, with null refIds dropped. For example, date columns "d1" and
            // "d2" give "-1", "-2", "d1", "d2".
            removeAllViews()

            // "-1" and "-2" stand for the creation and change dates
            listOf(
                "-1",
                "-2",
                *card.columns
                    .filterIsInstance<DateColumn>()
                    .mapNotNull { it.refId }
                    .toTypedArray()
            )
                .forEach { refId ->
                    add(view<CheckBox> {
                        padding = dip(8)

                        // The two built-in dates have no column, so they get a fixed text colour
                        // instead of a column title style.
                        val pref = PrefForTextView().apply {
                            textColor = context.color(R.color.colorIconItemMenu)
                        }

                        when (refId) {
                            "-1" -> {
                                pref.customize(this)
                                text = context.resources.getString(R.string.date_created)
                            }
                            "-2" -> {
                                pref.customize(this)
                                text = context.resources.getString(R.string.date_changed)
                            }
                            else -> {
                                // The column is looked up again by id to get its style and name.
                                // If no column matches, the checkbox is left with no text.
                                val actualColumn =
                                    card.columns.firstOrNull { it.refId == refId }
                                if (actualColumn != null) {
                                    actualColumn.titlePref.customize(this)
                                    text = actualColumn.name
                                }
                            }
                        }

                        isSingleLine = true
                        maxLines = 1
                        isChecked = refId !in periodFromExcludedIdList
                        setOnCheckedChangeListener { _, isChecked ->
                            if (isChecked)
                                periodFromExcludedIdList.remove(refId)
                            else
                                periodFromExcludedIdList.add(refId)

                            // Unlike the column toggles, this recalculation receives an object
                            // built from the dialog.
                            dialog.calc(DialogFilterInitViewsClosure1x2x2x3x1x3x1(dialog))
                        }
                    }, lParams())
                }
        }
    }
}
