/*
 * Builds the sort settings panel for a card and writes every user choice straight into the card's
 * SortPref, calling sortChanged after each change. The init block first copies the stored prefs
 * into the inflated controls, then adds one radio button per non-numeration column, and attaches
 * the group listeners last, so the initial global and direction checks do not fire callbacks. The
 * global sort group and the column group drive each other: checking a column switches the global
 * group to column mode, and choosing any other mode clears the column selection. Date columns show
 * an icon that reflects the per-day totals flags.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.forEach
import androidx.core.view.forEachIndexed
import com.github.zawadz88.materialpopupmenu.popupMenu
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.databinding.SortLayoutBinding
import ru.syvotra.developer.abdulaev.tables.helpers.setFont
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.DateColumn
import ru.syvotra.developer.abdulaev.tables.model.DirectionVer
import ru.syvotra.developer.abdulaev.tables.model.NumerationColumn
import ru.syvotra.developer.abdulaev.tables.model.PrefForTextView
import ru.syvotra.developer.abdulaev.tables.model.SortPref
import splitties.resources.color
import splitties.resources.drawable
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.radioButton
import splitties.views.dsl.core.radioGroup
import splitties.views.dsl.core.wrapContent

/**
 * The constructor is private, so instances come only from get, which returns just the root view;
 * the instance then lives on only through the listeners it registers.
 */
class SortLayout private constructor(private val card: Card, context: Context) {

    val binding = SortLayoutBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
    /**
     * This is a placeholder until get replaces it, which happens right after construction and
     * before any listener or posted check can run.
     */
    var sortChanged: () -> Unit = SortLayoutSortChangedClosure

    companion object {
        fun get(card: Card, context: Context, sortChanged: () -> Unit): View {
            return SortLayout(card, context).also { it.sortChanged = sortChanged }.binding.root
        }

        // Date columns get an icon showing the current per-day totals mode
        internal fun updateTintForCompoundOfDateColumn(
            radioGroup: RadioGroup,
            columns: List<Column>,
            pref: SortPref
        ) {
            // Child i of the group is taken to belong to columns[i]. That holds because init adds
            // exactly one button per entry of the same list, in order; getOrNull skips any
            // children past the end of the list.
            radioGroup.forEachIndexed { index, it ->
                if (it is RadioButton) {
                    val column = columns.getOrNull(index)
                    if (column != null && column is DateColumn) {
                        it.setCompoundDrawables(
                            null,
                            null,
                            getDayOrWeekDrawable(radioGroup, pref),
                            null
                        )
                    }
                }
            }
        }

        /**
         * totalUntilDay wins over totalForDay when both are set, and the icon gets the enabled
         * tint when either flag is on. Explicit 20dp bounds are set because setCompoundDrawables
         * draws with the drawable's own bounds; at density 2.0 that gives 40x40 px.
         */
        private fun getDayOrWeekDrawable(radioGroup: RadioGroup, pref: SortPref): Drawable? {
            return radioGroup.context.drawable(
                when {
                    pref.totalUntilDay -> R.drawable.ic_period
                    pref.totalForDay -> R.drawable.ic_day
                    else -> R.drawable.ic_period_empty
                }
            )?.also { d ->
                d.setTint(
                    if (pref.totalForDay || pref.totalUntilDay) {
                        radioGroup.context.color(R.color.colorControlEnabled)
                    } else {
                        radioGroup.context.color(R.color.colorControlNormal)
                    }
                )
            }?.also { d ->
                d.setBounds(
                    0, 0, (20 * radioGroup.context.resources.displayMetrics.density).toInt(),
                    (20 * radioGroup.context.resources.displayMetrics.density).toInt()
                )
            }
        }
    }

    init {
        // This runs before any listener below is attached, so checking the stored selections here
        // neither calls sortChanged nor rewrites the prefs.
        setSortPrefsToViews()
        val sortPref = card.sortPref
        // Numeration columns are not offered for sorting. From here on, an index into columns
        // matches the button's position in columnRadioButtons and in the column group.
        val columns = card.columns.filter { it !is NumerationColumn }
        var columnRadioGroup: RadioGroup? = null
        val columnRadioButtons = mutableListOf<RadioButton>()
        val globalSortGroup = binding.globalSortGroup
        if (columns.isNotEmpty()) {
            val columnContainer = binding.columnContainer
            columnContainer.addView(context.radioGroup {
                columnRadioGroup = this
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                for (column in columns) {
                    addView(radioButton(theme = R.style.AppTheme) {
                        columnRadioButtons.add(this)
                        sortPref.apply {
                            if (sortType == SortPref.SortType.column && sortFofColumnId == column.refId) {
                                // The check is deferred with post because the button is not yet in
                                // the group and its change listener below is not yet set. It runs
                                // after init, and that listener then stores the column and calls
                                // sortChanged.
                                this@radioButton.post {
                                    this@radioButton.isChecked = true
                                }
                            }
                        }
                        column.titlePref.customize(this)
                        text = column.name
                        ellipsize = TextUtils.TruncateAt.END
                        maxLines = 1
                        maxEms = 10
                        textSize = 16f
                        setFont(style = 0)
                        gravity = Gravity.CENTER_VERTICAL
                        compoundDrawablePadding =
                            (12 * this@radioButton.context.resources.displayMetrics.density).toInt()
                        // The click handler only opens the totals popup, and only for date
                        // columns; selection is handled by the change listener, so tapping a date
                        // column both selects it and opens the menu.
                        setOnClickListener { view ->
                            if (column is DateColumn) {
                                popupMenu(
                                    SortLayoutClosure1x1x1x1x2x1(
                                        this@SortLayout,
                                        sortPref,
                                        this@radioGroup,
                                        columns
                                    )
                                ).show(context, view)
                            }
                        }
                        setOnCheckedChangeListener { _, isChecked ->
                            if (isChecked) {
                                sortPref.sortFofColumnId = column.refId
                                // When the global group is on another mode, checking sortColumn
                                // first runs the global listener's column branch, which sets
                                // sortType to column but does not notify. Either way sortChanged
                                // is called once here.
                                if (globalSortGroup.checkedRadioButtonId == R.id.sortColumn) {
                                    sortChanged.invoke()
                                } else {
                                    globalSortGroup.check(R.id.sortColumn)
                                    sortChanged.invoke()
                                }
                            }
                        }
                    }, LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        setMargins(0, 0, 0, (4 * this@radioGroup.context.resources.displayMetrics.density).toInt())
                    })
                }
                // This is called after the loop, so every button exists and its index lines up
                // with columns.
                updateTintForCompoundOfDateColumn(this, columns, sortPref)
            })
        } else {
            // With no sortable columns, the column mode is greyed out and unclickable.
            // columnRadioGroup stays null, so the clearCheck calls below do nothing.
            binding.sortColumn.apply {
                isClickable = false
                setTextColor(this.context.color(R.color.textColorSecondary))
            }
        }
        globalSortGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.sortDateChange -> {
                    columnRadioGroup?.clearCheck()
                    sortPref.sortType = SortPref.SortType.date_changed
                    sortChanged.invoke()
                }
                R.id.sortPriority -> {
                    columnRadioGroup?.clearCheck()
                    sortPref.sortType = SortPref.SortType.priority
                    sortChanged.invoke()
                }
                R.id.sortDefault -> {
                    columnRadioGroup?.clearCheck()
                    sortPref.sortType = SortPref.SortType.default
                    sortChanged.invoke()
                }
                else -> {
                    // This branch is reached for sortColumn. It stores the column mode and checks
                    // the remembered column button; the notification comes from that button's own
                    // listener, not from here.
                    if (columns.isNotEmpty()) {
                        sortPref.sortType = SortPref.SortType.column
                        // If the stored id matches none of the listed columns, for example the id
                        // of a numeration column, it falls back to the first column. This also
                        // keeps indexOfFirst below from returning -1.
                        if (columns.none { it.refId == sortPref.sortFofColumnId }) {
                            sortPref.sortFofColumnId = columns[0].refId
                        }
                        val position = columns.indexOfFirst { column ->
                            column.refId == sortPref.sortFofColumnId
                        }
                        columnRadioButtons[position].isChecked = true
                    }
                }
            }
        }
        binding.sortDirection.setOnCheckedChangeListener { group, checkedId ->
            sortPref.sortDirection =
                if (checkedId == R.id.directionUp) DirectionVer.up else DirectionVer.down
            sortChanged.invoke()
        }
        binding.saveSort.setOnCheckedChangeListener { buttonView, isChecked ->
            sortPref.isSave = isChecked
            sortChanged.invoke()
        }
    }

    /**
     * Copies the stored prefs into the inflated controls and applies the shared text styling.
     * Every child of globalSortGroup and sortDirection is cast to RadioButton, so any other child
     * type would throw.
     */
    private fun setSortPrefsToViews() {
        val pref = PrefForTextView()
        binding.globalSortGroup.forEach { pref.customize(it as RadioButton) }
        binding.globalSortGroup.check(
            when (card.sortPref.sortType) {
                SortPref.SortType.priority -> R.id.sortPriority
                SortPref.SortType.default -> R.id.sortDefault
                SortPref.SortType.date_changed -> R.id.sortDateChange
                else -> R.id.sortColumn
            }
        )
        binding.sortDirection.check(
            if (card.sortPref.sortDirection == DirectionVer.up) R.id.directionUp else R.id.directionDown
        )
        binding.sortDirection.forEach { pref.customize(it as RadioButton) }
        pref.customize((binding.saveSort))
        binding.saveSort.isChecked = card.sortPref.isSave
    }
}
