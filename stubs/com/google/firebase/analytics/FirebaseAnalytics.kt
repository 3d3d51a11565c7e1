// Stand-in for Firebase Analytics (its -ktx package is not served): events are kept in a local
// log in process instead of being sent to Google.
package com.google.firebase.analytics

import android.os.Bundle

class FirebaseAnalytics private constructor() {
    class Logged(val name: String, val params: Bundle?)

    val events = mutableListOf<Logged>()

    fun logEvent(name: String, params: Bundle?) {
        synchronized(events) { events.add(Logged(name, params)) }
    }

    object Event {
        const val LOGIN = "login"
        const val SEARCH = "search"
        const val SHARE = "share"
    }

    object Param {
        const val ITEM_ID = "item_id"
        const val METHOD = "method"
        const val SEARCH_TERM = "search_term"
        const val SIGN_UP_METHOD = "sign_up_method"
        const val SOURCE = "source"
    }

    companion object {
        val instance = FirebaseAnalytics()
    }
}
