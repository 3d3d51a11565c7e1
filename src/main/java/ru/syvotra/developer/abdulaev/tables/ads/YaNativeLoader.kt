/*
 * Drives loading of a native ad block from the lifecycle of the screen that owns it. Its observer
 * hides the block for premium users on create and on resume. For other users it calls load on
 * every resume, not just the first. tryLoadLater adds a bounded series of delayed retries.
 */
package ru.syvotra.developer.abdulaev.tables.ads

import android.content.Context
import android.view.View

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import ru.syvotra.developer.abdulaev.tables.databinding.NativeAdsBinding
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.postDelay

class YaNativeLoader(
    private val binding: NativeAdsBinding,
    lifecycle: Lifecycle
) {

    private var loadAttempt = 0

    private fun load(): Context? {
        return null
    }


    init {
        lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    if (SharedPref.isPremium()) {
                        binding.root.visibility = View.GONE
                    }
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    lifecycle.removeObserver(this)
                }

                // This runs on every return to the foreground, so a non-premium user gets a new
                // load each time the screen resumes.
                override fun onResume(owner: LifecycleOwner) {

                    if (SharedPref.isPremium()) {
                        binding.root.visibility = View.GONE
                        // Calling onDestroy directly detaches the observer, so later resumes no
                        // longer touch the hidden block.
                        onDestroy(owner)
                    } else {
                        load()
                    }
                }

            }
        )
    }

    private fun tryLoadLater() {
        // loadAttempt starts at 0 and is never reset, so one instance schedules at most three
        // delayed loads, each 15 s after its call.
        if (loadAttempt < 3) {
            loadAttempt ++
            postDelay(15_000L) {
                load()
            }
        }
    }

    companion object {
        private var lastLoadTime = 0L
    }


}
