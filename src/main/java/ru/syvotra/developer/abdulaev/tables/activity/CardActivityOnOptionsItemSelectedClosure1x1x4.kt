/*
 * Logs a Firebase Analytics SEARCH event whose search term is the fixed text "Search in card".
 */
package ru.syvotra.developer.abdulaev.tables.activity

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

object CardActivityOnOptionsItemSelectedClosure1x1x4: (FirebaseAnalytics) -> Unit{
    override fun invoke(analytics: FirebaseAnalytics) {
        analytics.logEvent(FirebaseAnalytics.Event.SEARCH){
            param(FirebaseAnalytics.Param.SEARCH_TERM, "Search in card")
        }
    }
}
