/*
 * Calls WorkerAutoBackup.checkAndExport when the alarm broadcast arrives; neither the context nor
 * the intent is used.
 */
package ru.syvotra.developer.abdulaev.tables.services.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ru.syvotra.developer.abdulaev.tables.services.workers.WorkerAutoBackup

/** Будильник автосохранения: запускает резервное копирование, когда пришло время */
class BackupBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        WorkerAutoBackup.checkAndExport()
    }
}
