/*
 * Shows a list of files as dated history rows, keeping one row highlighted and reporting clicks to
 * a listener. submitList swaps the list and redraws it, and onBindViewHolder hands each file to
 * its holder's bind. bind registers the holder in holders, builds the date text, and highlights
 * the row if its position equals currentHistoryPosition. A click is ignored while clickPossible is
 * false or within 150 ms of the shared lastTime. Otherwise it clears every registered holder,
 * highlights the clicked row, and after 150 ms stores its position and calls onHistoryClick.
 */
package ru.syvotra.developer.abdulaev.tables.adapters

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.util.Calendar
import java.util.TimeZone
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.databinding.HistoryItemBinding
import ru.syvotra.developer.abdulaev.tables.helpers.lastTime
import ru.syvotra.developer.abdulaev.tables.helpers.postDelay
import ru.syvotra.developer.abdulaev.tables.model.PrefDate

class AdapterHistory (
    private val historyClickListener: HistoryClickListener
) : RecyclerView.Adapter<AdapterHistory.HistoryHolder>() {

    private var list = emptyList<File>()
    /**
     * Keyed by file path, so a recycled holder stays registered under every path it was bound to;
     * clicks unselect all of them.
     */
    private val holders = HashMap<String, HistoryHolder>()

    /**
     * Compared in bind to decide highlighting; only the delayed click callback changes it.
     */
    var currentHistoryPosition = 0
    var clickPossible  = true
    val data: List<File> get() = list

    inner class HistoryHolder(private val itemBinding: HistoryItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        init {
            itemBinding.root.setOnClickListener {
                if (!clickPossible) return@setOnClickListener
                val currentClickTime = System.currentTimeMillis()
                // lastTime is shared from helpers: with an accepted click at 1000 ms, a click at
                // 1100 ms is dropped.
                if (currentClickTime - lastTime > 150) {
                    lastTime = currentClickTime

                    holders.values.forEach { it.unselect() }

                    select()
                    postDelay(150L) {
                        // Read after the delay, so the position is current at callback time.
                        currentHistoryPosition = absoluteAdapterPosition
                        historyClickListener.onHistoryClick()
                    }
                }
            }
        }

        private fun scaleIcon() {
            itemBinding.icon
                .animate()
                .scaleX(1.2f)
                .scaleY(1.2f)
                .setDuration(150L)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }

        private fun select() {
            scaleIcon()
            itemBinding.root.setBackgroundResource(R.drawable.background_for_selected_history)
        }

        /**
         * Cancelling the animation before resetting scale keeps a reused holder from finishing an
         * old enlarge.
         */
        private fun unselect() {
            itemBinding.root.background = null
            itemBinding.icon.animate().cancel()
            itemBinding.icon.scaleX = 1f
            itemBinding.icon.scaleY = 1f
        }

        fun bind(file: File) {
            holders[file.absolutePath] = this

            // File name holds the timestamp; fall back to the modification time
            val fileName = file.name
            // A numeric name is taken as epoch millis; a non-numeric name such as "a.json" falls
            // back to lastModified().
            itemBinding.historyDate.text = getDate(fileName.toLongOrNull() ?: file.lastModified())

            if (currentHistoryPosition == absoluteAdapterPosition) select()
            else unselect()
        }

        fun getDate (time: Long) : String {
            val calendar = Calendar.getInstance(TimeZone.getDefault())
            calendar.timeInMillis = time
            val timeText = DateFormat.format("HH:mm:ss", calendar.time).toString()
            val date = DateFormat.format("dd MMMM yyyy", calendar.time).toString()
            // Calendar numbers Sunday as 1 through Saturday as 7, so daysOfWeek is indexed from
            // Monday: Wednesday (4) maps to index 2.
            val day = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                1 -> PrefDate.daysOfWeek[6]
                2 -> PrefDate.daysOfWeek[0]
                3 -> PrefDate.daysOfWeek[1]
                4 -> PrefDate.daysOfWeek[2]
                5 -> PrefDate.daysOfWeek[3]
                6 -> PrefDate.daysOfWeek[4]
                7 -> PrefDate.daysOfWeek[5]
                else -> ""
            }
            // Day text is joined to the date with no separator, and the time goes on a second
            // line.
            return "$day$date\n$timeText"
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: HistoryHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryHolder {
        val layoutInflater = (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        return HistoryHolder(HistoryItemBinding.inflate(layoutInflater, parent, false))
    }

    /**
     * currentHistoryPosition is not reset, so the same index stays highlighted in the new list.
     */
    fun submitList(list: List<File>) {
        this.list = list
        notifyDataSetChanged()
    }

    interface HistoryClickListener {
        fun onHistoryClick()
    }
}
