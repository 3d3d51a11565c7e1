package ru.syvotra.developer.abdulaev.tables.helpers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**Extract values from LiveData list
 * @param []List [LiveData]
 * @return list of values collected from LiveData model*/
fun <T> List<LiveData<T>>. extractValues(): List<T> {
    val outList = mutableListOf<T>()
    forEach {
        // Null values are skipped, so indexes in the result need not match the source list.
        it.value?.run { outList.add(this) }
    }
    return outList
}
/**Ignore first observer of LiveData
 * @param changed that performe with data in the LiveData model expect first data
 * @return first ignoreFirst [Observer]*/
fun <T> LiveData<T>.ignoreFirstObserver(changed:(T)->Unit): Observer<T> {
    return object : Observer<T> {
        /**
         * Decided once, at creation. If a value already exists, the copy replayed on observe is
         * swallowed; otherwise the first new value gets through.
         */
        private var ignoreFirst = this@ignoreFirstObserver.value != null
        override fun onChanged(t: T) {
            // Nulls neither reach changed nor use up the skip.
            t ?: return
            if (ignoreFirst) ignoreFirst = false
            else changed(t)
        }
    }
}

/**LiveData creator
 * @param t is a initial value of T
 * @return [MyLiveData] model of auto restorable LiveData*/
inline fun <reified T> liveData(t:T? = null) = object:MyLiveData<T>(t){}

/**Coroutine LiveData creator
 * @param t is a initial value of T
 * @return [MyLiveData] model created on the main dispatcher*/
suspend fun <T> liveDataFromMain(t: T? = null) = main { object : MyLiveData<T>(t) {} }

/**LiveData ignore first observer wrapper
 * @param callback that performe with data in the LiveData model expect first data
 * @sample [ignoreFirstObserver]*/
fun <T> LiveData<T>.observeIgnoreFirst(owner: LifecycleOwner, callback: (T) -> Unit)
        = observe(owner, ignoreFirstObserver(callback))

/**LiveData single observer
 * @param lifecycleOwner binding life cycle (if null, observeForever)
 * @param block that performe with data in the LiveData model
 * @return if handled*/
inline fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner? = null, crossinline block :(T)->Boolean) {
    val wrapped = object : Observer<T> {
        override fun onChanged(value: T) {
            // The observer stays attached until block returns true.
            if (block(value))
                removeObserver(this)
        }
    }
    // With no owner, observeForever is used, so nothing detaches it except block returning true.
    lifecycleOwner?.run { observe(this, wrapped) } ?: observeForever(wrapped)
}
/**Observer creator
 * @param changed will perform if the value of the LiveData is changed and not null
 * @return performed observer [Observer]*/
inline fun <T> observer(crossinline changed:(T)->Unit) = object : Observer<T> {
    override fun onChanged(t: T) {
        t ?: return
        changed(t)
    }
}
