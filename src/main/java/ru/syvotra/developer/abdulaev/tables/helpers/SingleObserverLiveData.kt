/*
 * LiveData variant that keeps at most one observer added through observe: each new observer first
 * unregisters the previous one.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

class SingleObserverLiveData<T>(t: T? = null) : MyLiveData<T>(t) {

    private var oldObserver: Observer<in T>? = null

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        oldObserver?.let {
            removeObserver(it)
        }
        oldObserver = observer
        super.observe(owner, observer)
    }

}
