/*
 * Registers three silent notification channels (sync, file upload and backup) with the system
 * notification manager on Android O and later; older versions register nothing. Each channel uses
 * its ID string as its visible name as well, so renaming an ID constant also renames the channel
 * shown to the user and creates a new channel.
 */
package ru.syvotra.developer.abdulaev.tables.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import splitties.init.appCtx

class NotificationUtils {
	companion object {

		const val autoBackupChannelId = "backup"
		const val syncChannelId = "synchronization"
		const val fileSyncChannelId = "file upload"

		fun createNotificationChannels() {
			val notificationManager = appCtx.getSystemService(
				Context.NOTIFICATION_SERVICE
			) as NotificationManager
			// NotificationChannel exists only from API 26, so below that this method does nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				val syncChannel = NotificationChannel(
					syncChannelId, syncChannelId,
					NotificationManager.IMPORTANCE_LOW
				).apply {
					// The LOW importance given to the constructor is replaced here with DEFAULT
					// before registration, so the channel is registered as DEFAULT.
					importance = NotificationManager.IMPORTANCE_DEFAULT
					enableVibration(false)
					enableLights(false)
					// With no sound, no vibration and no lights, the channel stays silent despite
					// its DEFAULT importance.
					setSound(null, null)
					lockscreenVisibility = Notification.VISIBILITY_PRIVATE
				}
				// The system keeps most settings of a channel that already exists, so changes made
				// here may not reach existing installs.
				notificationManager.createNotificationChannel(syncChannel)

				val fileSyncChannel = NotificationChannel(
					fileSyncChannelId, fileSyncChannelId,
					NotificationManager.IMPORTANCE_LOW
				).apply {
					importance = NotificationManager.IMPORTANCE_DEFAULT
					enableVibration(false)
					enableLights(false)
					setSound(null, null)
					lockscreenVisibility = Notification.VISIBILITY_PRIVATE
				}
				notificationManager.createNotificationChannel(fileSyncChannel)

				val autoBackupChannel = NotificationChannel(
					autoBackupChannelId, autoBackupChannelId,
					NotificationManager.IMPORTANCE_LOW
				).apply {
					importance = NotificationManager.IMPORTANCE_DEFAULT
					enableVibration(false)
					enableLights(false)
					setSound(null, null)
					lockscreenVisibility = Notification.VISIBILITY_PRIVATE
				}
				notificationManager.createNotificationChannel(autoBackupChannel)
			}
		}

	}
}
