/*
 * Adapts a lambda to BroadcastReceiver: each delivery stores the Intent, and only an Intent with a
 * non-null action updates action and invokes the callback with this receiver.
 */
package ru.syvotra.developer.abdulaev.tables.services.local_broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class Receiver(private val callback: (Receiver) -> Unit) : BroadcastReceiver() {

    var intent: Intent? = null

    var action: String = ""

    override fun onReceive(context: Context?, intent: Intent?) {
        this.intent = intent

        intent?.also {
            it.action?.also {
                action = it
                callback(this)
            }
        }
    }
}
