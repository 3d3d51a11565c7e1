/*
 * Lets an activity register local broadcast receivers and send Intents within the app process
 * through a LocalBroadcastManager bound to that activity. Each receiver registered here is
 * remembered in a list, and a lifecycle observer added at construction unregisters every receiver
 * still in that list when the activity is destroyed, so callers need only register and send.
 */
package ru.syvotra.developer.abdulaev.tables.services.local_broadcast

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

const val IF_changeDateGroup = "change_date_group"
const val IF_add_sample = "add_sample"
const val IF_add_table = "add_table"
const val IF_storage_perm_req = "storage_permission_request"

class ActivityBroadcastManager(activity: AppCompatActivity) {

    /**
     * Resolved on first use rather than at construction.
     */
    private val bm: LocalBroadcastManager by lazy { LocalBroadcastManager.getInstance(activity) }
    /**
     * Receivers still registered; unregister removes one so onDestroy does not unregister it
     * again.
     */
    private val receivers: MutableList<BroadcastReceiver> = mutableListOf()

    init {
        activity.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    for (receiver in receivers) {
                        bm.unregisterReceiver(receiver)
                    }
                }
            }
        )
    }

    private fun intentFilter(action: String): IntentFilter {
        return IntentFilter(action)
    }

    /**
     * Adds only actions that are not blank; an empty or all-blank list yields a filter with no
     * actions.
     */
    private fun intentFilter(actions: List<String>): IntentFilter {
        return actions.fold(IntentFilter()) { acc, action ->
            if (action.isNotEmpty() && action.isNotBlank()) acc.apply { addAction(action) } else acc
        }
    }

    fun register(filter: String, receiver: Receiver) {
        receivers += receiver
        bm.registerReceiver(receiver, intentFilter(filter))
    }

    fun register(filters: List<String>, receiver: Receiver) {
        receivers += receiver
        bm.registerReceiver(receiver, intentFilter(filters))
    }

    fun send(intent: Intent): Boolean {
        return bm.sendBroadcast(intent)
    }

    fun send(action: String): Boolean {
        return bm.sendBroadcast(Intent(action))
    }

    fun unregister(receiver: Receiver) {
        bm.unregisterReceiver(receiver)
        receivers -= receiver
    }
}
