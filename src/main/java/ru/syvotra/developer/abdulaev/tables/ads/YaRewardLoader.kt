package ru.syvotra.developer.abdulaev.tables.ads

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.logD

class YaRewardLoader private constructor() {

    private var isRewarded = false
    private var rewardCallback: (Boolean) -> Unit = {}
    private var loadedCallback: (Boolean) -> Unit = {}

    private var isLoadProgress = false

    private fun load() {
        isLoadProgress = true
    }


    /**
     * Reports the reward result to [rewardCallback] once [lifecycle] is created;
     * premium users are rewarded immediately.
     */
    fun show(lifecycle: Lifecycle, rewardCallback: (Boolean) -> Unit) {
        var observer: DefaultLifecycleObserver? = null
        observer = object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                this@YaRewardLoader.rewardCallback = rewardCallback
                if (SharedPref.isPremium()) {
                    lifecycle.removeObserver(observer ?: return)
                    rewardCallback(true)
                    return
                }
                loadedCallback = loaded@{ loaded ->
                    lifecycle.removeObserver(observer ?: return@loaded)
                    if (loaded) {
                        show(lifecycle, rewardCallback)
                    } else {
                        if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                            rewardCallback(false)
                        }
                    }
                    logD("___reward: loadedCallback invoke")
                }
                if (!isLoadProgress) {
                    load()
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                lifecycle.removeObserver(this)
                loadedCallback = {}
                this@YaRewardLoader.rewardCallback = {}
                rewardCallback(false)
                logD("___reward: destroyed")
            }
        }

        lifecycle.addObserver(observer)

    }


    companion object {
        fun create(): YaRewardLoader = YaRewardLoader()
    }

}
