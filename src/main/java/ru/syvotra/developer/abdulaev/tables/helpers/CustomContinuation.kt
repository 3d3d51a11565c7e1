/*
 * Wraps a continuation so it is resumed at most once; a second resume call prints a
 * ContinuationException stack trace and returns without resuming.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CustomContinuation<T>(
  continuation: Continuation<in T>
) {

  @Suppress("UNCHECKED_CAST")
  private val continuation: Continuation<T> = continuation as Continuation<T>

  private val isCallOnce = AtomicBoolean(false)

  @Synchronized fun resume(value: T) {
    // The check and the set both run under the method's lock, so two concurrent callers cannot
    // both pass.
    if (isCallOnce.get()) {
      ContinuationException("The resume has already been called").printStackTrace()
      return
    }
    isCallOnce.set(true)
    continuation.resume(value)
  }

  class ContinuationException(message: String) : java.lang.Exception(message)
}
