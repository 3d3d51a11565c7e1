/*
 * A MutableLiveData that records every observer it registers, with its owner when there is one.
 * removeAllObservers can then detach all of them, including observeForever ones that
 * removeObservers(owner) does not reach. The removal overrides keep this record in step with the
 * base class.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

abstract class MyLiveData<T>(t: T?) : MutableLiveData<T>() {
    /**
     * ObserverInfo is a data class, so registering the same observer with the same owner again is
     * recorded once.
     */
    private val mutableSet = mutableSetOf<ObserverInfo<in T>>()

    init {
        // With a null argument no value is set, and observers are not called until the first
        // assignment.
        if (t != null) value = t
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
        mutableSet.add(ObserverInfo(observer, owner))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(observer)
        mutableSet.add(ObserverInfo(observer))
    }

    /**
     * Re-posts the current value so observers run again, for example after the held object was
     * changed in place.
     */
    fun postUpdate() = postValue(value)

    private data class ObserverInfo<T>(
            val observer: Observer<in T>,
            val lifecycleOwner: LifecycleOwner? = null)

    fun removeAllObservers() {
        // removeObserver modifies mutableSet, so iterate over a copy
        mutableSet.toList().forEach { (observer, _) ->
            removeObserver(observer)
        }
    }

    override fun removeObserver(observer: Observer<in T>) {
        super.removeObserver(observer)
        // Removes every record for this observer, whatever owner it was registered with.
        mutableSet.removeAll { (observer1) -> observer == observer1 }
    }

    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
        // Drops only this owner's records. Forever observers have a null owner, so they stay.
        mutableSet.removeAll { (_, lifecycleOwner) -> owner == lifecycleOwner }
    }

    suspend fun setVal(value: T) = main { this@MyLiveData.value = value }


}
