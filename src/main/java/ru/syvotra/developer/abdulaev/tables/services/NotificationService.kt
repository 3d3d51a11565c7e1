/*
 * Holds the system notification manager, fetched lazily on first use.
 */
package ru.syvotra.developer.abdulaev.tables.services

import android.app.NotificationManager
import splitties.systemservices.notificationManager

class NotificationService {
    private val manager by lazy { notificationManager }
}
