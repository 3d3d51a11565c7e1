/*
 * Logs out through the settings activity's view model, but only when the given activity is a
 * settings activity.
 */
package ru.syvotra.developer.abdulaev.tables.settings

import android.app.Activity

import ru.syvotra.developer.abdulaev.tables.activity.SettingActivity

internal class SettingInitAccAndPremListenersClosure1x1(private val setting: Setting) : (Activity) -> Unit {
    override operator fun invoke(currentSettingActivity: Activity) {
        // Any other activity type is ignored, so the call does nothing outside the settings
        // screen.
        if (currentSettingActivity is SettingActivity) {
            currentSettingActivity.viewModel.logOut(setting.requireActivity())
        }
    }
}
