/*
 * Manages a banner slot. Its root is shown only to non-premium users, and only while the isVisible
 * check passes. The observer added by create hides the slot on resume for premium users, and
 * otherwise calls load. load updates the visibility, stops and hides the shimmer placeholder, and
 * logs the ad unit id and height when no banner is placed. The isLoaded and isLoadProgress flags
 * keep a loaded or loading slot from loading again.
 */
package ru.syvotra.developer.abdulaev.tables.ads

import android.view.View

import androidx.annotation.StringRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.logD

class YaBannerLoader private constructor(
    private val holder: BannerViewHolder,
    @StringRes private val adUnitId: Int,
    private val height: Int,
    private val isVisible: () -> Boolean
) {

    private var isLoadProgress = false
    private var isLoaded = false

    fun load() {
        visibilityBanner()
        // The visibility is updated before this check, so premium users and already loaded slots
        // still get the right visibility.
        if (SharedPref.isPremium() || isLoaded || isLoadProgress) return
        isLoadProgress = true
        val bannerAd: View? = null
        isLoadProgress = false
        holder.placeShimmer.stopShimmer()
        holder.placeShimmer.visibility = View.GONE
        if (bannerAd != null) {
            isLoaded = true
            // Old content is removed before the banner is added, so the container holds one view.
            holder.bannerContainer.removeAllViews()
            holder.bannerContainer.addView(bannerAd)
        } else {
            logD("___banner: ${holder.root.context.getString(adUnitId)} ($height dp) not loaded")
        }
    }

    fun visibilityBanner() {
        // Visible only when the user is not premium and isVisible returns true. The default check
        // always returns true.
        holder.root.visibility =
            if (!SharedPref.isPremium() && isVisible()) View.VISIBLE else View.GONE
    }

    companion object {
        fun create(
            owner: LifecycleOwner,
            lifecycle: Lifecycle,
            holder: BannerViewHolder,
            @StringRes adUnitId: Int,
            height: Int,
            isVisible: () -> Boolean = { true }
        ): YaBannerLoader {
            val loader = YaBannerLoader(holder, adUnitId, height, isVisible)
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                // Runs on every resume, so a user who became premium meanwhile gets the slot
                // hidden.
                override fun onResume(owner: LifecycleOwner) {
                    if (SharedPref.isPremium()) holder.root.visibility = View.GONE
                    else loader.load()
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    // The observer removes itself when the lifecycle is destroyed.
                    lifecycle.removeObserver(this)
                }
            })
            return loader
        }
    }
}
