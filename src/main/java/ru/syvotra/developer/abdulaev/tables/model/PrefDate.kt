/*
 * Holds the date settings for a column: format variant, hours and weekday. Its static helpers
 * render a millisecond timestamp as text. getDate picks one of three patterns by index, optionally
 * appends the time and prefixes an abbreviated weekday found through getDayIndex. getAllInfoOfDate
 * uses full weekday names instead. getDateTypeList renders the current moment in each pattern, so
 * list positions match the values of type.
 */
package ru.syvotra.developer.abdulaev.tables.model

import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import splitties.init.appCtx

class PrefDate : PrefText() {

    companion object {
        private val daysOfWeekFullName = appCtx.resources.getStringArray(R.array.array_days)

        val daysOfWeek = appCtx.resources.getStringArray(R.array.array_days_abr)

        fun getDate(variantDate: Int, time: Long = Date().time,
                    enableHours: Boolean, enableDayOfWeek: Boolean = false): String {
            val calendar = Calendar.getInstance(TimeZone.getDefault())
            calendar.timeInMillis = time
            var dateFormat = ""
            // An index outside 0..2 leaves the pattern empty, so only the time part, if enabled,
            // and the weekday are produced.
            when (variantDate) {
                0 -> {
                    dateFormat = "dd.MM.yy"
                }
                1 -> {
                    dateFormat = "dd.MM.yyyy"
                }
                2 -> {
                    dateFormat = "dd MMMM yyyy"
                }
            }
            // For variant 1 with hours enabled the pattern becomes "dd.MM.yyyy HH:mm", a 24-hour
            // time.
            var date = DateFormat.format(if (enableHours) "$dateFormat HH:mm" else dateFormat, calendar.time).toString()
            if (enableDayOfWeek) {
                // The weekday abbreviation is joined to the date with no separator between them.
                date = "${daysOfWeek[getDayIndex(calendar)]}$date"
            }
            return date
        }

        // Maps Calendar's Sunday-first day numbering to a Monday-first index
        private fun getDayIndex(calendar: Calendar): Int {
            // For example, Sunday (1) maps to 6 and Monday (2) to 0.
            return when (calendar.get(Calendar.DAY_OF_WEEK)) {
                1 -> 6
                2 -> 0
                3 -> 1
                4 -> 2
                5 -> 3
                6 -> 4
                7 -> 5
                else -> 7
            }
        }

        fun getAllInfoOfDate(time: Long): String {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            return DateFormat.format("${daysOfWeekFullName[getDayIndex(calendar)]} dd MMMM yyyy  hh:mm:ss", calendar.time).toString()
        }

        fun getDateTypeList(): List<String> {
            val dateList = ArrayList<String>()
            dateList.add(getDate(0, enableHours = false))
            dateList.add(getDate(1, enableHours = false))
            dateList.add(getDate(2, enableHours = false))
            return dateList
        }
    }

    /**
     * 0 - dd.MM.yy <br>
     * 1 - dd.MM.yyyy <br>
     * 2 - dd MMMM yyyy
     */
    @SerializedName("t")
    var type = 1

    @SerializedName("et")
    var enableHours = false

    @SerializedName("ed")
    var enableDay = false

    fun customizeDatePeriod(datePeriodCard: TextView, card: Card) {
        datePeriodCard.text = card.dateOfPeriod
        // True when the view is inside CardActivity, where the period date stays hidden whatever
        // the card setting says.
        val numberOfRecords = datePeriodCard.context is CardActivity
        datePeriodCard.visibility = if (card.cardPref.isShowDatePeriod && !numberOfRecords) {
            View.VISIBLE
        } else View.GONE
        prefForTextView.customize(datePeriodCard, R.font.roboto_medium)
    }

    /**
     * Unlike a fresh instance, which starts with type 1, reset sets type 0 (dd.MM.yy). Text size
     * 12 is applied after super.reset, so it replaces the size the parent sets.
     */
    override fun reset() {
        super.reset()
        type = 0
        enableHours = false
        enableDay = false
        prefForTextView.setTextSize(12)
    }
}
