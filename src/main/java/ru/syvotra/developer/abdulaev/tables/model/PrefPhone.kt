/*
 * Formats a phone number for the default locale's country, returning the raw input when formatting
 * yields null.
 */
package ru.syvotra.developer.abdulaev.tables.model

import android.telephony.PhoneNumberUtils
import java.util.Locale

class PrefPhone : PrefText() {

    companion object {
        fun formatPhone(number: String): String {
            return PhoneNumberUtils.formatNumber(number, Locale.getDefault().country) ?: number
        }
    }
}
