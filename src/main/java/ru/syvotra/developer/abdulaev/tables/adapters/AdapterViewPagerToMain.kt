/*
 * Backs a ViewPager2 with one PageFragment per entry in a list of live page values, built from
 * each page's refId. Callers can reach the fragment already attached for a page index to insert,
 * scroll or refresh its cards, or to change its refId. Fragments are found by the tag ViewPager2
 * gives them, which matches the position here because item ids are not overridden and so default
 * to positions. Each command does nothing when that fragment is not attached.
 */
package ru.syvotra.developer.abdulaev.tables.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder

import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.fragments.PageFragment
import ru.syvotra.developer.abdulaev.tables.helpers.MyLiveData
import ru.syvotra.developer.abdulaev.tables.helpers.logD

class AdapterViewPagerToMain(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val pages: List<MyLiveData<Page>>
): FragmentStateAdapter(fragmentManager, lifecycle)
{
    // ViewPager2 tags the fragments it hosts as "f" + item id
    @Suppress("SameParameterValue")
    private fun fragment(position: Int): PageFragment? = try
    {
        // The cast to a nullable type yields null when no fragment has the tag. A fragment of
        // another type makes it throw instead, and that exception is logged and treated as absent.
        fragmentManager.findFragmentByTag("f$position") as PageFragment?
    }
    catch (e: Exception)
    {
        logD("___tryCatchResult ex: ${e.fillInStackTrace()}")
        null
    }

    override fun createFragment(pagePosition: Int): Fragment = PageFragment.create(
        pageId = pages[pagePosition].value!!.refId
    )

    override fun getItemCount() = pages.size

    fun insertCardToPosition(positionPage: Int, positionCard: Int) {
        fragment(positionPage)?.insertToPosition(positionCard)
    }

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) = super.onBindViewHolder(holder, position, payloads)

    fun scrollToPosition(pagePosition: Int, position: Int) {
        fragment(pagePosition)?.scrollTo(position)
    }

    fun updateAll() = (0 until pages.size).forEach {
        fragment(it)?.notifyAdapter()
    }

    fun updateCards(pagePosition: Int) { fragment(pagePosition)?.notifyAdapter() }

    fun updatePageId(position: Int, refId: String) { fragment(position)?.setRefId(refId) }
}
