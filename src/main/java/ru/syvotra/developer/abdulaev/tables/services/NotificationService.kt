package ru.syvotra.developer.abdulaev.tables.services

import android.app.NotificationManager
import splitties.systemservices.getSystemService

class NotificationService {
    private val manager by lazy { getSystemService<NotificationManager>() }
}
