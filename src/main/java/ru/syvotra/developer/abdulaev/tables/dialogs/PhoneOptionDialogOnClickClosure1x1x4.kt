/*
 * Runs as a suspend function on a coroutine scope when a phone option is chosen, and opens a
 * Telegram chat for the dialog's phone number. For non-premium users, it first suspends until the
 * interstitial loader reports whether an ad was shown. If one was, it logs an analytics event. It
 * then dismisses the progress dialog and starts a view intent with a Telegram link.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.ads.YaInterstitialLoader
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.helpers.continuation
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.removeWhitespaces

internal class PhoneOptionDialogOnClickClosure1x1x4(
    private val dialog: PhoneOptionDialog,
    private val progressDialog: ProgressDialog,
    private val loader: YaInterstitialLoader,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Non-premium users see an interstitial before the chat opens
        if (!dialog.premium) {
            // Turns the loader's callback into a suspension point, so nothing below runs until the
            // callback passes its Boolean to resume.
            val shown = continuation<Boolean> {
                loader.show(progressDialog.lifecycle) { adShown -> it.resume(adShown) }
            }
            if (shown) fire.analyticsEvent { logEvent("show_interstitial_telegram", null) }
            progressDialog.dismiss()
        }
        progressDialog.dismiss()
        try {
            val number = dialog.number
            val url = "http://telegram.me/${number.removeWhitespaces().replace("-", "")}"
            val intent = Intent(Intent.ACTION_VIEW)
            val installed = dialog.isTelegramInstalled()
            // Pinning the package sends the link straight to the Telegram app when it is
            // installed; otherwise any app that handles the URL, such as a browser, may open it.
            if (installed) {
                intent.setPackage("org.telegram.messenger")
            }
            intent.data = Uri.parse(url)
            dialog.startActivity(intent)
        } catch (e: Exception) {
            val message = e.fillInStackTrace()
            logD("___tryCatch ex: $message")
        }
    }
}
