/*
 * Wraps three generated banner layout bindings in one common type so that any of them can be
 * handled alike. Each factory copies the root view, the banner container and the shimmer
 * placeholder from its binding into a BannerViewHolder, which then acts as a ViewBinding by
 * returning that stored root.
 */
package ru.syvotra.developer.abdulaev.tables.ads

import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.facebook.shimmer.ShimmerFrameLayout

import ru.syvotra.developer.abdulaev.tables.databinding.BannerAdsBinding
import ru.syvotra.developer.abdulaev.tables.databinding.BannerMainAdsBinding
import ru.syvotra.developer.abdulaev.tables.databinding.BannerMediumAdsBinding

class BannerViewHolder(
    private val root: View,
    val bannerContainer: ViewGroup,
    val placeShimmer: ShimmerFrameLayout,
)  : ViewBinding{

    /**
     * Returns the root passed in by whichever factory built this holder, so ViewBinding users get
     * the original layout root.
     */
    override fun getRoot(): View {
        return root
    }

    companion object {

        /**
         * The overloads differ only in binding type, so each of the three layouts must declare
         * views with the ids bannerContainer and placeShimmer for this to compile.
         */
        fun from(adsBinding: BannerAdsBinding): BannerViewHolder {
            return BannerViewHolder(
                root = adsBinding.root,
                bannerContainer = adsBinding.bannerContainer,
                placeShimmer = adsBinding.placeShimmer,
            )
        }

        fun from(mainAdsBinding: BannerMainAdsBinding): BannerViewHolder {
            return BannerViewHolder(
                root = mainAdsBinding.root,
                bannerContainer = mainAdsBinding.bannerContainer,
                placeShimmer = mainAdsBinding.placeShimmer,
            )
        }

        fun from(mediumAdsBinding: BannerMediumAdsBinding): BannerViewHolder {
            return BannerViewHolder(
                root = mediumAdsBinding.root,
                bannerContainer = mediumAdsBinding.bannerContainer,
                placeShimmer = mediumAdsBinding.placeShimmer,
            )
        }
    }

}
