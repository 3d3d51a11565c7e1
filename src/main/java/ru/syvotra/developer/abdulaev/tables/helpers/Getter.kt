/*
 * get hands the value to its callback at once if one is stored, or else posts a one-time observer
 * that waits for a non-null value. set stores the value under the same lock inside main.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

class Getter<T> {

    private val liveData = object : MyLiveData<T?>(null) {}

    fun get(get: (T) -> Unit) = synchronized(liveData) {
        val value = liveData.value
        if (value != null) get(value)
        else post {
            liveData.observeOnce { value: T?  ->
                if (value != null) {
                    get(value)
                    true
                } else false
            }
        }
    }

    fun getRawValue() = liveData.value

    suspend fun set(t: T) = main {
        synchronized(liveData) {
            liveData.value = t
        }
    }
}
