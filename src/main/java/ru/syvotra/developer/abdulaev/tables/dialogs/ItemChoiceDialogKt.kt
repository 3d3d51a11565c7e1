/*
 * Calls the listener with the fragment when its lifecycle reaches ON_DESTROY, whatever caused the
 * destruction.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

fun <T : DialogFragment> T.addDismissListener(listener: (T) -> Unit) {
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) listener(this)
    })
}
