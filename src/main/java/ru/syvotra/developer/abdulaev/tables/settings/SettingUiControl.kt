/*
 * Callback that tells the settings UI whether a logout succeeded.
 */
package ru.syvotra.developer.abdulaev.tables.settings

interface SettingUiControl {
    fun logOuted(isSuccess: Boolean)
}
