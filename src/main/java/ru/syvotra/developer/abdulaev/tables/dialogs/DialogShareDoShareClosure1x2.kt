/*
 * Logs the shared_export analytics event on the given analytics instance, with the share's format
 * name as the share_format parameter.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import androidx.core.os.bundleOf

import com.google.firebase.analytics.FirebaseAnalytics

class DialogShareDoShareClosure1x2(private val share: DialogShare): Function1<FirebaseAnalytics, Unit> {
    override fun invoke(analyticsEvent: FirebaseAnalytics) {
        analyticsEvent.logEvent("shared_export", bundleOf(
            "share_format" to share.format.name
        ))
    }
}
