/*
 * A FrameLayout that keeps a dot indicator and left/right scroll buttons in step with a bound
 * ViewPager2. bindViewPager wires two paths into updateControls: a page-change callback that
 * redraws on every page selection, and a layout listener that redraws only when ScrollStateTracker
 * flips whether controls should show. The controlsVisible flag is the state these two paths share.
 * Child views are found by id on each access, so a listener set while a button is absent is
 * dropped.
 */
package com.yandex.mobile.ads.nativeads.view.pager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.yandex.mobile.ads.R
import com.yandex.mobile.ads.impl.DotIndicatorDrawableProvider
import com.yandex.mobile.ads.impl.ScrollStateTracker
import com.yandex.mobile.ads.impl.ViewFinder

/**
 * A view with controls for multi-banner ads.
 * It is bound to a [ViewPager2][androidx.viewpager2.widget.ViewPager2].
 */
class MultiBannerControlsContainer : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    private val indicatorDrawableProvider = DotIndicatorDrawableProvider()
    private val viewFinder = ViewFinder()
    /**
     * Computed once, on its first read inside updateControls, by LoopEnabledInitializer given this
     * container; later reads reuse that value.
     */
    private val isLoopEnabled: Lazy<Boolean> = lazy(LoopEnabledInitializer(this))
    private val scrollStateTracker = ScrollStateTracker()

    /**
     * Starts true, so page selections before any layout change show the controls; each ViewPager2
     * layout change overwrites it.
     */
    private var controlsVisible = true

    /**
     * Not cached: each read runs findViewById again, so a missing view yields null.
     */
    private val leftScrollControlButton: ImageView?
        get() = viewFinder.findView(ImageView::class.java, findViewById(R.id.left_scroll_control_button))
    private val rightScrollControlButton: ImageView?
        get() = viewFinder.findView(ImageView::class.java, findViewById(R.id.right_scroll_control_button))

    /**
     * Binds ViewPager2 to this container.
     */
    fun bindViewPager(viewPager: ViewPager2) {
        viewPager.registerOnPageChangeCallback(PageChangeCallback(viewPager, this))
        viewPager.addOnLayoutChangeListener(::onViewPagerLayoutChange)
    }

    /**
     * Sets the [OnClickListener] to be invoked when left button is clicked.
     */
    fun setOnClickLeftButtonListener(listener: View.OnClickListener) {
        leftScrollControlButton?.setOnClickListener(listener)
    }

    /**
     * Sets the [OnClickListener] to be invoked when right button is clicked.
     */
    fun setOnClickRightButtonListener(listener: View.OnClickListener) {
        rightScrollControlButton?.setOnClickListener(listener)
    }

    /**
     * While controls are visible, redraws the dot indicator and picks button visibility. With 3
     * items, position 0 shows only the right button, position 2 only the left, and position 1
     * both. While hidden, hides all three views.
     */
    private fun updateControls(
        position: Int,
        itemCount: Int,
    ) {
        // Captured before the visibility check and used only by the hide-everything branch.
        val nonNullLeftScrollControlButton = leftScrollControlButton
        val nonNullRightScrollControlButton = rightScrollControlButton
        val nonNullDotIndicator = viewFinder.findView(ImageView::class.java, findViewById(R.id.dot_indicator))
        if (controlsVisible) {
            viewFinder.findView(ImageView::class.java, findViewById(R.id.dot_indicator))?.run {
                visibility = View.VISIBLE
                setImageDrawable(
                    indicatorDrawableProvider.provideDrawable(
                        this@MultiBannerControlsContainer.context,
                        position,
                        itemCount,
                    )
                )
            }

            val leftScrollControlButton = leftScrollControlButton
            val rightScrollControlButton = rightScrollControlButton
            when {
                // A disabled loop flag or either button missing hides both buttons together, not
                // just one.
                !isLoopEnabled.value || leftScrollControlButton == null || rightScrollControlButton == null -> {
                    leftScrollControlButton?.visibility = View.GONE
                    rightScrollControlButton?.visibility = View.GONE
                }
                // Tested before the last-position case, so a single item (position 0, itemCount 1)
                // shows the right button. An adapter-less pager (itemCount 0) does the same.
                position == 0 -> {
                    leftScrollControlButton.visibility = View.GONE
                    rightScrollControlButton.visibility = View.VISIBLE
                }
                position == itemCount - 1 -> {
                    leftScrollControlButton.visibility = View.VISIBLE
                    rightScrollControlButton.visibility = View.GONE
                }
                else -> {
                    leftScrollControlButton.visibility = View.VISIBLE
                    rightScrollControlButton.visibility = View.VISIBLE
                }
            }
        } else {
            nonNullLeftScrollControlButton?.visibility = View.GONE
            nonNullRightScrollControlButton?.visibility = View.GONE
            nonNullDotIndicator?.visibility = View.GONE
        }
    }

    private fun onViewPagerLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // The old bounds are ignored; only the new bounds and the pager feed the tracker.
        if (view is ViewPager2) {
            val oldControlsVisible = controlsVisible
            controlsVisible = scrollStateTracker.updateState(
                viewPager = view,
                left = left,
                top = top,
                right = right,
                bottom = bottom,
            )
            // Redraws only when visibility flips; otherwise the page callback keeps the controls
            // current.
            if (controlsVisible != oldControlsVisible) {
                updateControls(
                    position = view.currentItem,
                    itemCount = view.adapter?.itemCount ?: 0
                )
            }
        }
    }

    /**
     * Bridges page selections back to the container, reading the item count from the pager's
     * adapter at each selection.
     */
    private class PageChangeCallback(
        private val viewPager: ViewPager2,
        private val controlsContainer: MultiBannerControlsContainer,
    ) : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            controlsContainer.updateControls(
                position = position,
                itemCount = viewPager.getAdapter()?.getItemCount() ?: 0,
            )
        }
    }
}
