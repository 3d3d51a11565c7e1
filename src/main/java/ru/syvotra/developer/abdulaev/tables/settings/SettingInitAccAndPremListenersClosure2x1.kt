/*
 * Requests the premium state and reacts to it. When the user is premium it launches login;
 * otherwise it opens the premium screen. The settings view is rebuilt only when the state changed,
 * and a failed request shows a connection toast.
 */
package ru.syvotra.developer.abdulaev.tables.settings

import android.content.Intent

import kotlinx.coroutines.CoroutineScope

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.PremiumActivity
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.toast

internal class SettingInitAccAndPremListenersClosure2x1(private val setting: Setting) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Read before the request so that a change in premium state can be detected afterwards.
        val isPremiumBeforeRequest = SharedPref.isPremium()
        val request = app.billing.requestPremium()
        if (request.requestSuccess) {
            if (request.premium) {
                setting.loginCaller.launch()
            } else {
                setting.startActivity(Intent(setting.activity, PremiumActivity::class.java))
            }
            // Rebuild the screen when the premium state changed after the request
            if (isPremiumBeforeRequest != request.premium) {
                setting.initView()
                setting.initAccAndPremListeners()
            }
        } else {
            // On failure nothing is rebuilt or launched; only the toast is shown.
            setting.toast(R.string.check_connection_and_retry)
        }
    }
}
