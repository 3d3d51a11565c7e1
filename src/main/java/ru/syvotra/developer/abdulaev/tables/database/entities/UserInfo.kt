/*
 * Room key-value table for user settings, with string values read back as numbers or flags.
 */
package ru.syvotra.developer.abdulaev.tables.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class UserInfo(
    @PrimaryKey var id: String = "",
    var value: String = "",
) {

    fun toLong() = value.toLongOrNull() ?: 0L
    fun toInt() = value.toIntOrNull() ?: 0
    /**
     * Strict parsing: only "true" or "false" are accepted, so "True" yields false. Unparsable
     * numbers in the two methods above yield 0.
     */
    fun toBool() = value.toBooleanStrictOrNull() ?: false

    companion object {
        const val KEY_MAIL = "mail"
        const val KEY_PREMIUM = "premium"
        const val KEY_PREMIUM_ACTIVATE_TIME = "premium_activate_time"
        const val KEY_PREMIUM_END_TIME = "prem_end_date"
        const val KEY_PREMIUM_TOKEN = "premium_token"
    }
}
