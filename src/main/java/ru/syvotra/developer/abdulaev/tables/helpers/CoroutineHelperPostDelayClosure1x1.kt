/*
 * Turns a suspend block into a suspend function of CoroutineScope that ignores the scope and runs
 * the block.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import kotlinx.coroutines.CoroutineScope

internal class CoroutineHelperPostDelayClosure1x1(
  private val delayBlock: suspend () -> Unit
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    delayBlock()
  }
}
