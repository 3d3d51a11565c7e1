/*
 * Buffers every value passed to set or post in postedValues and publishes a copy of the whole
 * buffer through an inner LiveData. Each observer clears the buffer and replays the delivered list
 * one item at a time. Because postValue keeps only its latest pending value, this replay keeps
 * values from being dropped: post(a) then post(b) before dispatch delivers [a, b]. All buffer
 * access is synchronized on postedValues. Registered wrappers are kept so removeObservers can
 * detach them.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

class MultiPutLiveData<T>{
    private val liveData = liveData<List<T>>()
    private val postedValues= mutableListOf<T>()
    /**
     * Holds every wrapper made by the observe methods, since callers never see them.
     */
    private var observers=mutableListOf<Observer<List<T>>>()


    fun observe(owner: LifecycleOwner,observer: (T) -> Unit){
        val liveDataObserver = ru.syvotra.developer.abdulaev.tables.helpers.observer<List<T>> { postedValues ->
            synchronized(this.postedValues) {
                // Clearing the buffer here means the next set or post starts a fresh list. The
                // list being replayed is an earlier copy, so clearing does not affect it.
                this@MultiPutLiveData.postedValues.clear()
                postedValues.forEach(observer)
            }
        }
        liveData.observe(owner,liveDataObserver)
        observers+=liveDataObserver
    }
    fun observe(block: (T) -> Unit){
        val liveDataObserver = ru.syvotra.developer.abdulaev.tables.helpers.observer<List<T>> { postedValues ->
            synchronized(this.postedValues) {
                this@MultiPutLiveData.postedValues.clear()
                postedValues.forEach(block)
            }
        }
        liveData.observeForever(liveDataObserver)
        observers+=liveDataObserver
    }
    fun observeIgnoresFirst(owner: LifecycleOwner,observer: T.() -> Unit){
        val liveDataObserver = liveData.ignoreFirstObserver { postedValues ->
            synchronized(this.postedValues) {
                this@MultiPutLiveData.postedValues.clear()
                postedValues.forEach(observer)
            }
        }
        liveData.observe(owner,liveDataObserver)
        observers+=liveDataObserver
    }


    fun set(value: T) {
        synchronized(postedValues) {
            postedValues+=value
            // setValue receives a copy. The observer can then clear postedValues without changing
            // the list it is iterating.
            liveData.setValue(postedValues.toList())
        }
    }
    fun post(value: T) {
        synchronized(postedValues) {
            postedValues+=value
            liveData.postValue(postedValues.toList())
        }
    }

    fun removeObservers() {
        // Detaches each wrapper from the inner LiveData.
        observers.forEach(liveData::removeObserver)
    }

    /**
     * Posts the still-empty buffer so the LiveData holds a value. The first delivery replays
     * nothing.
     */
    init {
        synchronized(postedValues) {
            liveData.postValue(postedValues.toList())
        }
    }

}
