/*
 * Logs a Firebase login event with fixed method and sign-up method values, adding the current
 * user's email as the item ID.
 */
package ru.syvotra.developer.abdulaev.tables.settings

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder

import ru.syvotra.developer.abdulaev.tables.fire

internal object SettingLoginCallerClosure1x1x1 : (FirebaseAnalytics) -> Unit {
    override operator fun invoke(analyticsEvent: FirebaseAnalytics) {
        val params = ParametersBuilder().apply {
            // The item ID is left out when there is no current user or the user has no email.
            fire.currentUser?.email?.also { param(FirebaseAnalytics.Param.ITEM_ID, it) }
            param(FirebaseAnalytics.Param.METHOD, "Google")
            param(FirebaseAnalytics.Param.SIGN_UP_METHOD, "sign")
        }.bundle
        analyticsEvent.logEvent(FirebaseAnalytics.Event.LOGIN, params)
    }
}
