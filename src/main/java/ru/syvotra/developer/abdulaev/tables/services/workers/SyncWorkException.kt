/*
 * An exception that pairs a message with the original exception as its cause.
 */
package ru.syvotra.developer.abdulaev.tables.services.workers

class SyncWorkException(
    message: String,
    origThrow: Exception,
) : Exception(message, origThrow)
