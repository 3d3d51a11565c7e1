/*
 * Logs the show_interstitial_dialog_share analytics event, passing the name of the share's current
 * format as share_format, on whichever analytics instance invoke receives.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import androidx.core.os.bundleOf

import com.google.firebase.analytics.FirebaseAnalytics

class DialogShareDoShareClosure1x1(private val share: DialogShare): Function1<FirebaseAnalytics, Unit> {
    override fun invoke(analyticsEvent: FirebaseAnalytics)  {
        analyticsEvent.logEvent(
            "show_interstitial_dialog_share",
            bundleOf(
                "share_format" to share.format.name
            )
        )
    }
}
