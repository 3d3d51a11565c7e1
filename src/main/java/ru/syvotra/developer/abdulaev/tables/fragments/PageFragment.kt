/*
 * Shows one page's cards in a drag-and-drop list, with a banner below them and a button in the
 * host activity for sending feedback about ads. The page id travels in the fragment arguments, set
 * through create or setRefId. onViewCreated sets up the banner loader and the list, then watches
 * initializeLD on the view model shared with the activity. Once that reports true, it looks up the
 * page, builds or refreshes AdapterCard, attaches the listeners and starts the banner. The fields
 * bannerLoader, recycler and adapterCard are shared with the callback classes, and noLikeAdView
 * uses them again on every resume.
 */
package ru.syvotra.developer.abdulaev.tables.fragments

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.createViewModelLazy

import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.adapters.AdapterCard
import ru.syvotra.developer.abdulaev.tables.ads.BannerViewHolder
import ru.syvotra.developer.abdulaev.tables.ads.YaBannerLoader
import ru.syvotra.developer.abdulaev.tables.databinding.PageFragmentBinding
import ru.syvotra.developer.abdulaev.tables.helpers.CustomLinearLayoutManager
import ru.syvotra.developer.abdulaev.tables.helpers.NoLikeAdFeedback
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.isRuLocale
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.observer
import ru.syvotra.developer.abdulaev.tables.helpers.postWith
import ru.syvotra.developer.abdulaev.tables.viewmodels.MainViewModel

class PageFragment :
    CommonFragment<PageFragmentBinding>(PageFragmentBinding::inflate) {

    companion object {
        /**
         * setRefId stores the page id under this key, and the initialize observer reads it back.
         */
        private const val PAGE_ID = "page_id"

        fun create(pageId: String): PageFragment {
            return PageFragment().apply { setRefId(pageId) }
        }
    }

    /**
     * Created on every onViewCreated, but load is called only after the page has been found.
     */
    internal var bannerLoader: YaBannerLoader? = null
    internal var recycler: DragDropSwipeRecyclerView? = null
    /**
     * Null until the first successful page lookup, then reused, with setData swapping in the new
     * cards.
     */
    internal var adapterCard: AdapterCard? = null

    /**
     * The button shows only in the Russian locale, for users without premium, with at least one
     * card. With zero cards it becomes INVISIBLE, so it keeps its space, and loses its click
     * listener. Errors, such as a host that is not MainActivity or a detached fragment, are only
     * logged.
     */
    @Synchronized
    internal fun noLikeAdView() {
        // Outside the Russian locale this does nothing, because onViewCreated has already hidden
        // the button.
        if (isRuLocale().not()) return
        try {
            val notLikeAdView = (requireActivity() as MainActivity).binding.notLikeAdView
            if (SharedPref.isPremium()) {
                notLikeAdView.visibility = View.GONE
                return
            }
            val cardsSize = adapterCard?.itemCount ?: 0
            if (cardsSize > 0) {
                notLikeAdView.visibility = View.VISIBLE
                notLikeAdView.setOnClickListener {
                    NoLikeAdFeedback(requireContext()).send()
                }
            } else {
                notLikeAdView.visibility = View.INVISIBLE
                notLikeAdView.setOnClickListener(null)
            }
        } catch (ex: Exception) {
            logD("___tryCatch ex: ${ex.fillInStackTrace()}")
        }
    }

    /**
     * Reading value creates the view model on first use and returns the same instance after that.
     */
    private fun mainViewModel(lazy: Lazy<MainViewModel>): MainViewModel = lazy.value

    fun insertToPosition(cardPosition: Int) {
        adapterCard?.notifyData()
        recycler?.scrollToPosition(cardPosition)
    }

    fun notifyAdapter() {
        adapterCard?.notifyData()
    }

    override fun onResume() {
        super.onResume()
        noLikeAdView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the root's layout transitions from also animating its parent views.
        useVB { root.layoutTransition.setAnimateParentHierarchy(false) }
        // Вне русской локали кнопка скрыта, а баннер получает верхний отступ
        try {
            if (isRuLocale().not()) {
                val notLikeAdView = (requireActivity() as MainActivity).binding.notLikeAdView
                notLikeAdView.visibility = View.GONE
                useVB {
                    bannerAd.root.postWith {
                        layoutParams = (layoutParams as LinearLayoutCompat.LayoutParams).apply {
                            // Converts 16dp to pixels, so a density of 2.0 gives a margin of 32
                            // px. This assumes the banner's parent is a LinearLayoutCompat, and
                            // the change runs later through postWith.
                            topMargin = (16 * app.resources.displayMetrics.density).toInt()
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            logD("___tryCatch ex: ${ex.fillInStackTrace()}")
        }
        useVB {
            bannerLoader = YaBannerLoader.create(
                this@PageFragment,
                lifecycle,
                BannerViewHolder.from(bannerAd),
                R.string.bannerID_main,
                112,
            ) {
                // The loader's condition: it is false while the adapter is null or the page has no
                // cards.
                val cardsSize = adapterCard?.itemCount ?: 0
                cardsSize > 0
            }
        }
        recycler = PageFragmentBinding.bind(view).recyclerCards
        recycler?.layoutManager = CustomLinearLayoutManager(requireActivity())
        // Uses the activity's store, so every PageFragment and the activity share one
        // MainViewModel.
        val mainViewModel: Lazy<MainViewModel> =
            createViewModelLazy(MainViewModel::class, { requireActivity().viewModelStore }, {
                requireActivity().defaultViewModelCreationExtras
            }, {
                requireActivity().defaultViewModelProviderFactory
            })
        val initializeObs = mainViewModel(mainViewModel).initializeLD
        // Tied to viewLifecycleOwner, so it stops when the view is destroyed. The body runs on
        // every emission, not only the first.
        initializeObs.observe(viewLifecycleOwner, observer {
            val pageId = arguments?.getString(PAGE_ID)
            // Nothing happens if initialization is false, the id is missing or no page has that
            // id.
            if (it && pageId != null) {
                val page = mainViewModel(mainViewModel).getPage(pageId)
                if (page != null) {
                    val cards = page.cards
                    useVB {
                        emptyText.visibility = if (cards.isEmpty()) View.VISIBLE else View.GONE
                        noLikeAdView()
                    }
                    if (adapterCard == null) {
                        adapterCard = AdapterCard(requireActivity(), cards).apply {
                            // Stable ids let the RecyclerView match items across updates.
                            setHasStableIds(true)
                            adapterNotifyCallback = PageFragmentOnViewCreatedClosure4x1x1x2(this@PageFragment)
                        }
                    } else {
                        adapterCard?.setData(cards)
                    }
                    recycler?.adapter = adapterCard
                    recycler?.dragListener = PageFragmentOnViewCreatedClosure4x1x1x3(page, mainViewModel)
                    mainViewModel(mainViewModel).isSelectMode.observe(
                        viewLifecycleOwner,
                        observer(PageFragmentOnViewCreatedClosure4x1x1x4(this@PageFragment))
                    )
                    bannerLoader?.load()
                }
            }
        })
    }

    /**
     * Out-of-range positions fall back to the last item. With 5 cards, a position of 7 or -1
     * scrolls to index 4. An empty or missing adapter means no scrolling.
     */
    fun scrollTo(position: Int) {
        val lastCount = adapterCard?.itemCount
        if (lastCount != null && lastCount > 0) {
            if (position > -1 && position < lastCount) {
                recycler?.apply {
                    this.smoothScrollToPosition(position)
                }
            } else {
                recycler?.apply {
                    this.smoothScrollToPosition(lastCount - 1)
                }
            }
        }
    }

    fun setRefId(refId: String) {
        // Replaces any existing arguments with a new Bundle that holds only the page id.
        arguments = Bundle().apply {
            putString(PAGE_ID, refId)
        }
    }
}
