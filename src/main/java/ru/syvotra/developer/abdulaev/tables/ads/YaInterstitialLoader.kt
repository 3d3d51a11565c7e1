/*
 * Shows an interstitial for a given lifecycle and reports the outcome through a callback. show
 * attaches an observer, and its onCreate does the work: premium users succeed at once, and
 * everyone else triggers a load and polls every 500 ms for up to 7 s. Each exit path removes the
 * observer before reporting, so each show reports one result. If the lifecycle is destroyed first,
 * onDestroy reports false and clears the stored callback.
 */
package ru.syvotra.developer.abdulaev.tables.ads

import android.content.Context

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import javax.inject.Inject

import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.logD

class YaInterstitialLoader @Inject constructor() {
    fun load() {

    }

    /**
     * Read before calling load so that a show does not start a second load while one is still
     * running.
     */
    private var isLoadProgress = false
    private var showCallback: (Boolean) -> Unit = {}

    /**
     * If the lifecycle is already past CREATED when the observer is added, addObserver replays
     * onCreate at once, so the callback can run before show returns.
     */
    fun show(lifecycle: Lifecycle, callback: (success: Boolean) -> Unit) {

        lifecycle.addObserver(object : DefaultLifecycleObserver {

            // Keeps a reference to the observer because inside the launch block below, this refers
            // to the coroutine scope.
            val lifecycleObserver = this

            override fun onCreate(owner: LifecycleOwner) {
                // The observer is removed before the callback so that a later onDestroy cannot
                // report a second, false result.
                if (SharedPref.isPremium()) {
                    lifecycle.removeObserver(this)
                    callback(true)
                    return
                }
                // Stored so that onDestroy can reset it and drop the reference to the caller.
                showCallback = callback
                val interstitialAd: Context? = null
                if (interstitialAd != null) {
                    lifecycle.removeObserver(lifecycleObserver)

                    logD("___interstitial: show loaded")

                } else {
                    if (!isLoadProgress) {
                        load()
                    }
                    lifecycle.coroutineScope.launch(Dispatchers.Main) {
                        // Poll for the loaded ad for up to 7 seconds
                        var dTime = 0
                        // With 500 ms steps, the loop checks at 0, 500 … 6500 ms, which makes 14
                        // checks over about 7 s.
                        while (dTime < 7000 && isActive) {
                            interstitialAd?.let {
                                lifecycle.removeObserver(lifecycleObserver)
                                logD(
                                    "___interstitial: loadedCallback invoke"
                                )
                                return@launch
                            }
                            delay(500)
                            dTime += 500
                        }
                        lifecycle.removeObserver(lifecycleObserver)
                        // Once the lifecycle is destroyed, its scope is cancelled and onDestroy
                        // has already reported false, so the callback is skipped here.
                        if (isActive) {
                            callback(false)
                        }
                    }
                }

            }

            override fun onDestroy(owner: LifecycleOwner) {
                lifecycle.removeObserver(this)
                showCallback = {}
                callback(false)
                logD("___interstitial: destroyed")
            }
        })

    }

}
