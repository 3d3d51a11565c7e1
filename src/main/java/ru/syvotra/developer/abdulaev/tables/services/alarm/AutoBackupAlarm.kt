/*
 * Schedules and cancels one alarm that broadcasts to BackupBroadcast at backupPref.nextSaveDate,
 * an epoch-millisecond RTC time.
 */
package ru.syvotra.developer.abdulaev.tables.services.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import splitties.systemservices.alarmManager

class AutoBackupAlarm {
    private val backupPref = SharedPref.Setting.BackupPref

    /**
     * Each call builds an equal PendingIntent (same Intent, request code 0). That is why
     * disableAlarm cancels what enableAlarm set, and why a second enableAlarm replaces the earlier
     * alarm.
     */
    private fun pendingIntent(): PendingIntent {
        val myIntent = Intent(app, BackupBroadcast::class.java)
        return PendingIntent.getBroadcast(app, 0, myIntent, PendingIntent.FLAG_IMMUTABLE)
    }


    fun disableAlarm() {
        val alarm = alarmManager
        alarm.cancel(pendingIntent())
    }

    fun enableAlarm() {
        val nextSaveDate = backupPref.nextSaveDate
        (alarmManager)
            .set(AlarmManager.RTC, nextSaveDate, pendingIntent())
    }
}
