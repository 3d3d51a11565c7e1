/*
 * Holds filter settings: a date period, its granularity, and two sets of excluded ids, all cleared
 * back by reset. Period stores min and max times. It renders its min time as a label whose shape
 * depends on the period type.
 */
package ru.syvotra.developer.abdulaev.tables.model

import android.text.format.DateFormat
import java.util.Calendar

class FilterPref : ResetInterface {

    companion object {
        const val fromDateCreated = "-1"
        const val fromDateChanged = "-2"
    }

    var period = Period(PeriodType.month)
    var periodType = PeriodType.month
    val periodFromExcludedIdList = mutableSetOf<String>()
    val searchInExcludedIdList = mutableSetOf<String>()

    /**
     * Only the two exclusion sets decide this. The period and periodType are not checked.
     */
    val isDefaultState: Boolean get() {
        return periodFromExcludedIdList.isEmpty() && searchInExcludedIdList.isEmpty()
    }

    override fun reset() {
        period.reset()
        periodType = PeriodType.month
        periodFromExcludedIdList.clear()
        searchInExcludedIdList.clear()
    }

    enum class PeriodType {
        week, month, year;
    }

    class Period(
        private var type: PeriodType,
        var minDate: Long,
        var maxDate: Long
    ) : ResetInterface {

        constructor(type: PeriodType) : this(type, 0L, 0L)

        val text: String
            get() = dateForFilter(type, minDate)

        val isDefault: Boolean get() {
            // A zero in either bound counts as unset, so one missing bound makes the whole period
            // default.
            return minDate == 0L || maxDate == 0L
        }

        override fun reset() {
            type = PeriodType.month
            minDate = 0L
            maxDate = 0L
        }

        companion object {
            fun dateForFilter(type: PeriodType, time: Long): String {
                val mask: String = when (type) {
                    PeriodType.week, PeriodType.month -> "MM.yyyy"
                    PeriodType.year -> "yyyy"
                }
                var result = DateFormat.format(mask, time)
                        .toString()
                // Week labels get the week-of-month number and a space in front of the "MM.yyyy"
                // text. Year labels show only the year.
                if (type == PeriodType.week) {
                    val cal = Calendar.getInstance()
                    cal.timeInMillis = time
                    result = cal.get(Calendar.WEEK_OF_MONTH).toString() + " " + result
                }
                return result
            }
        }

    }
}
