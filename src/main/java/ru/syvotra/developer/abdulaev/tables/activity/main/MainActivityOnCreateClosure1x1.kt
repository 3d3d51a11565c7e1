/*
 * A suspend callback that, whatever value it receives, rebuilds the main activity's pages and then
 * selects a page using the receiver's intent.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import ru.syvotra.developer.abdulaev.tables.services.local_broadcast.Receiver

internal class MainActivityOnCreateClosure1x1(
    private val activity: MainActivity,
    private val receiver: Receiver) : suspend (Any?) -> Unit {

    override suspend operator fun invoke(value: Any?) {
        activity.initPages()
        activity.selectPageIfTableAdded(receiver.intent)
    }
}
