/*
 * Builds a prefilled e-mail asking to turn off ads, with device maker, model, Android release and
 * app version in the body, and opens a chooser for sending it.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

class NoLikeAdFeedback(
    private val context: Context,
    private val mail: String = "support@feedback.example"
) {
    private val model = Build.MODEL
    private val release = Build.VERSION.RELEASE
    private val manufacturer = Build.MANUFACTURER
    private val versionName = "1.5.31"

    fun send(): Context {
        try {
            val txt = "Я хочу отключить рекламу в приложении.\n\n" +
                    "\nPhone: $manufacturer $model" +
                    "\nAndroid: $release" +
                    "\nApp: $versionName\n"
            // SENDTO with a bare mailto: URI keeps the chooser to mail apps; the recipient goes in
            // EXTRA_EMAIL as a one-element array.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mail))
            intent.putExtra(Intent.EXTRA_SUBJECT, "Отключение рекламы")
            intent.putExtra(Intent.EXTRA_TEXT, txt)
            context.startActivity(Intent.createChooser(intent, "Отключение рекламы"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any exception from building or starting the chooser is printed and swallowed, and the
        // same context is returned either way.
        return context
    }
}
