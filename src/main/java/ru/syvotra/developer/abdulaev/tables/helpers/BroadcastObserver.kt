/*
 * Forwards local broadcasts whose action is listed in key to observer while the lifecycle lives.
 * One receiver, filtered on every action in key, is registered with LocalBroadcastManager on
 * onCreate and unregistered on onDestroy.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import splitties.init.appCtx

class BroadcastObserver(lifecycle: Lifecycle, key: Array<String>,
                        observer: (intent: Intent) -> Unit) {

    private val intentFilter: IntentFilter =
        IntentFilter().apply { key.forEach { addAction(it) } }
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Drops null intents and actions outside key, as a second check behind the filter.
            if (intent != null && key.contains(intent.action)) {
                observer(intent)
            }
        }
    }

    init {
        // Adding this observer after creation still replays onCreate, so registration is not
        // skipped.
        lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onCreate(owner: LifecycleOwner) {
                LocalBroadcastManager.getInstance(appCtx).registerReceiver(receiver, intentFilter)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                LocalBroadcastManager.getInstance(appCtx).unregisterReceiver(receiver)
                // The observer detaches itself so the destroyed lifecycle holds no reference to
                // it.
                lifecycle.removeObserver(this)
            }
        })
    }
}
