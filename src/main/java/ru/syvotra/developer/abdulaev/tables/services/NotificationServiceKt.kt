/*
 * Four distinct notification ID constants, 999 to 1002.
 */
@file:JvmName("NotificationServiceKt")

package ru.syvotra.developer.abdulaev.tables.services

const val syncAllNotID = 999
const val faqLoadNotID = 1000
const val syncImagesNotID = 1001
const val autoBackupNotID = 1002
