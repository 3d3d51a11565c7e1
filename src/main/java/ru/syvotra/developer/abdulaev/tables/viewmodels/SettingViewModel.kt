/*
 * Forwards logout requests from the settings screen to fire.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.settings.SettingUiControl

class SettingViewModel : ViewModel() {

    lateinit var settingUiControl: SettingUiControl

    fun logOut(context: Context) {
        // settingUiControl is lateinit and must be assigned before this call, otherwise accessing
        // it throws.
        fire.logOut(context, settingUiControl::logOuted)

    }
}
