/*
 * Builds a mail intent prefilled with the device maker, model, Android release and app version,
 * and opens a chooser so the user can pick a mail app to send feedback.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import ru.syvotra.developer.abdulaev.tables.R

class Feedback(private val context: Context, private val mail: String = "feedback@support.example") {

    private val model = Build.MODEL
    private val release = Build.VERSION.RELEASE
    private val manufacturer = Build.MANUFACTURER
    /**
     * Fixed text, not read from the installed package, so it must be changed by hand with each
     * release.
     */
    private val versionName = "1.5.31"

    fun send() = with(context) {
        try {
            val info = "\n\n\nPhone: $manufacturer $model\nAndroid: $release\nApp: $versionName\n"
            Intent(Intent.ACTION_SENDTO).apply {
                // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle mail.
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf(mail))
                putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.feedback))
                putExtra(Intent.EXTRA_TEXT, info)
                startActivity(Intent.createChooser(this, resources.getString(R.string.feedback)))
            }
        } catch (e: Exception) {
            // A failure, such as no app able to take the intent, is only printed.
            e.printStackTrace()
        }
        // with returns its block's last value, so send() yields the context.
        this
    }
}
