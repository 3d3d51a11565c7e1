/*
 * MutableLiveData that wraps each observer so it skips the value already held when it subscribes
 * and receives only later values. Forever observers are kept in a map from the caller's observer
 * to its wrapper, so removeObserver can look up the wrapper that was actually registered.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class EventLiveData<T> : MutableLiveData<T>() {

  private val foreverObservers = HashMap<Observer<in T>, Observer<T>>()

  override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
    @Suppress("UNCHECKED_CAST")
    super.observe(owner, EventObserver(observer as Observer<T>))
  }

  override fun observeForever(observer: Observer<in T>) {
    @Suppress("UNCHECKED_CAST")
    val wrapper = EventObserver(observer as Observer<T>)
    foreverObservers[observer] = wrapper
    super.observeForever(wrapper)
  }

  override fun removeObserver(observer: Observer<in T>) {
    val registered: Observer<in T> = foreverObservers.remove(observer) ?: observer
    super.removeObserver(registered)
  }

  /**
   * Skips the value already held when the observer subscribes,
   * so only values set afterwards are delivered.
   */
  inner class EventObserver<T>(private val observer: Observer<T>) : Observer<T> {
    /**
     * Fixed at construction from the current value: if none is held (null), nothing is skipped,
     * and a value explicitly set to null also counts as none.
     */
    private var ignoreFirst = getValue() != null

    override fun onChanged(it: T) {
      if(ignoreFirst) {
        ignoreFirst = false
        return
      }
      observer.onChanged(it)
    }
  }
}
