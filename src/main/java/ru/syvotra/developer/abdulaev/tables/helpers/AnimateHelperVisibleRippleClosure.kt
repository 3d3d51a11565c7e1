/*
 * No-op callback object that accepts an Animator and ignores it.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.animation.Animator

internal object AnimateHelperVisibleRippleClosure : (Animator) -> Unit {
    override fun invoke(it: Animator) { }
}
