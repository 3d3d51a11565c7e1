/*
 * Performs app start-up once and then posts true to appStartedLD. The first launch also seeds
 * default hints and entities and resets the hint flags. Each run creates notification channels and
 * starts premium and sync requests on IO without waiting for them.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.delay
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.runOnIO
import ru.syvotra.developer.abdulaev.tables.helpers.runOnViewModel
import ru.syvotra.developer.abdulaev.tables.notification.NotificationUtils
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.services.workers.WorkerAutoBackup

class SplashViewModel : ViewModel() {
    private var startInit = false
    fun init() {
        // Repeated calls on the same view model return at once, so the start-up work starts only
        // once.
        if (startInit) return
        startInit = true
        runOnViewModel {
            val firstOpen: Boolean = SharedPref.isFirstOpen
            NotificationUtils.createNotificationChannels()

            val dao = repo
            if (firstOpen) {
                dao.createDefaultHints()
                dao.createDefaultEntities()
                SharedPref.TargetHints.mainTargetShown = false
                SharedPref.TargetHints.createCardTargetShown = false
                SharedPref.isFirstOpen = false
            }

            runOnIO {
                app.billing.requestPremium()
                dao.syncService.requireSyncAll()
                if (firstOpen || SharedPref.isFirstOpenAfterFix) {
                    SharedPref.isFirstOpenAfterFix = false
                    dao.syncService.requireLoadAllFAQVideos()
                }
            }

            delay(1000)

            if (!firstOpen) {
                // Later launches run the auto-backup check before signalling start.
                WorkerAutoBackup.checkAndExport()
                app.appStartedLD.postValue(true)
            } else {
                val isOnProcess = app.billing.onProcessOfUpdatePremium
                var count = 0
                // This waits 3 more seconds, and up to 5 while the premium update is still in
                // process. For example, if isOnProcess stays true, the loop ends at count 5, about
                // 6 seconds after the start.
                while (count < 3 || (count < 5 && isOnProcess.value == true)) {
                    delay(1000)
                    count++
                }
                app.appStartedLD.postValue(true)
            }

        }
    }
}
