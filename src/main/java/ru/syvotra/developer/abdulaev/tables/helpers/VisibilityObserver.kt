/*
 * Runs callbacks when a view turns visible or gone, using a per-view Boolean LiveData held in a
 * file-level map. Only setVisibleForObserve pushes values into it, so setting visibility directly
 * is not seen. Entries are dropped when a callback fires, when the view detaches, or through
 * ViewGroup.remove.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Keeps a strong reference to each observed view until its entry is removed.
 */
private val viewVisibilityObservers = hashMapOf<View, MutableLiveData<Boolean>>()

fun View.doOnGone(run: () -> Unit) {
    // INVISIBLE also counts as not visible, so the callback runs at once.
    if (this.visibility != View.VISIBLE) run.invoke()
    else visibilityLiveData().observeOnce {
        if (!it) run.invoke().also {
            viewVisibilityObservers.remove(this)
        }
        !it
    }
}

fun View.doOnVisible(run: () -> Unit) {
    if (this.visibility == View.VISIBLE) run.invoke()
    else visibilityLiveData().observeOnce {
        if (it) run.invoke().also {
            viewVisibilityObservers.remove(this)
        }
        it
    }
}

fun ViewGroup.remove(view: View) {
    if (view is ViewGroup) {
        // Copies the children to a list first, since removing them changes the collection being
        // walked.
        view.children.toList().forEach {
            view.remove(it)
        }
    }
    this.removeView(view)
    viewVisibilityObservers.remove(view)
}

private fun View.setObserverVisibility(invoker: (Boolean) -> Unit) {
    val observer = object : Observer<Boolean> {
        override fun onChanged(it: Boolean) {
            invoker(it)
            viewVisibilityObservers.remove(this@setObserverVisibility)?.removeObserver(this)
        }
    }.also {
        visibilityLiveData().observeForever(it)
    }
    // If the view is not attached at this point, the entry and this observer are removed at once.
    if (!ViewCompat.isAttachedToWindow(this)) viewVisibilityObservers.remove(this)?.removeObserver(observer)
    else addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {}
        override fun onViewDetachedFromWindow(view: View) {
            this@setObserverVisibility.removeOnAttachStateChangeListener(this)
            viewVisibilityObservers.remove(this@setObserverVisibility)?.removeObserver(observer)
        }
    } )
}

fun View.setVisibleForObserve(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
    // Only notifies an existing entry; false always maps to GONE, never INVISIBLE.
    viewVisibilityObservers[this]?.value = visible
}

private fun View.visibilityLiveData(): LiveData<Boolean> =
    if (viewVisibilityObservers[this] != null) viewVisibilityObservers[this]!!
    else liveData<Boolean>().also {
        viewVisibilityObservers[this] = it
        addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {}
            // Dropping the entry means a later call creates a fresh LiveData.
            override fun onViewDetachedFromWindow(view: View) {
                view.removeOnAttachStateChangeListener(this)
                viewVisibilityObservers.remove(view)
            }
        })
    }
