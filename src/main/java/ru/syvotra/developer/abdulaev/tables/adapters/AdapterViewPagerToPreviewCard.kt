/*
 * Backs a ViewPager2 with one PreviewCardFragment per card id, in list order. getViewWhenAvailable
 * finds the attached fragment for a position by the "f" + position tag and forwards the callback
 * to it. If no fragment has that tag, or it is of another type, the cast throws. The callback is
 * then called at once with three nulls, so callers must handle null views.
 */
package ru.syvotra.developer.abdulaev.tables.adapters

import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

import ru.syvotra.developer.abdulaev.tables.databinding.CardBinding
import ru.syvotra.developer.abdulaev.tables.fragments.PreviewCardFragment

class AdapterViewPagerToPreviewCard(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val cardIds: List<String>
): FragmentStateAdapter(fragmentManager, lifecycle)
{
    override fun createFragment(pagePosition: Int): Fragment = PreviewCardFragment.create(cardId = cardIds[pagePosition])

    override fun getItemCount() = cardIds.size

    @Suppress("SameParameterValue")
    fun getViewWhenAvailable(
        position: Int,
        block: (cardsList: RecyclerView?, cardMainContainer: LinearLayout?, cardView: CardBinding?) -> Unit
    ) = try
    {
        (fragmentManager.findFragmentByTag("f$position") as PreviewCardFragment).getViewWhenAvailable(block)
    }
    catch (e: Exception)
    {
        e.printStackTrace()
        block(null, null, null)
    }
}
