/*
 * Builds and shows toasts from a context, view, fragment or the application context, remembering
 * the latest one in a file-level field so each new toast cancels the one before. Every toast and
 * longToast overload ends in createToast, which cancels the stored toast, builds the new one and
 * records it. The fragment overloads require an attached fragment, since they go through
 * requireContext.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import splitties.init.appCtx

/**
 * Shared by all callers; on API 30 and above it is set when the toast appears and cleared when it
 * hides, below 30 it is set as soon as the toast is made.
 */
private var toast: Toast? = null

fun Context.createToast(@StringRes resId: Int, duration: Int) = createToast(resources.getText(resId), duration)


fun Context.createToast(text: CharSequence, duration: Int): Toast =
    toast?.cancel().run {
        val t = Toast.makeText(
            if (Build.VERSION.SDK_INT == 25) SafeToastCtx(this@createToast) else this@createToast,
            text, duration
        ).apply {
            if (Build.VERSION.SDK_INT >= 30) {
                addCallback(object : Toast.Callback() {
                    override fun onToastHidden() {
                        toast = null
                    }

                    override fun onToastShown() {
                        toast = this@apply
                    }
                })
            } else {
                // Below API 30 there is no Toast.Callback, so the toast is recorded at creation
                // and not cleared, and the next call cancels it even if it has already hidden.
                toast = this
            }
        }
        t
    }


/**
 * SafeToast
 */
fun Context.toast(msg: CharSequence) = createToast(msg, Toast.LENGTH_SHORT).show()

fun Context.toast(@StringRes msgResId: Int) = createToast(msgResId, Toast.LENGTH_SHORT).show()

fun View.toast(msg: CharSequence) = context.toast(msg)

fun View.toast(@StringRes msgResId: Int) = context.toast(msgResId)

fun Fragment.toast(msg: CharSequence) = getCtx().toast(msg)

fun Fragment.toast(@StringRes msgResId: Int) = getCtx().toast(msgResId)

fun toast(msg: CharSequence) {
    appCtx.toast(msg)
}

fun toast(@StringRes msgResId: Int) {
    appCtx.toast(msgResId)
}

/**
 * LongToast
 */
fun Context.longToast(msg: CharSequence) = createToast(msg, Toast.LENGTH_LONG).show()

fun Context.longToast(@StringRes msgResId: Int) = createToast(msgResId, Toast.LENGTH_LONG).show()

fun View.longToast(msg: CharSequence) = context.longToast(msg)

fun View.longToast(@StringRes msgResId: Int) = context.longToast(msgResId)

fun Fragment.longToast(msg: CharSequence) = getCtx().longToast(msg)

fun Fragment.longToast(@StringRes msgResId: Int) = getCtx().longToast(msgResId)

fun longToast(msg: CharSequence) {
    appCtx.longToast(msg)
}

fun longToast(@StringRes msgResId: Int) {
    appCtx.longToast(msgResId)
}

/**
 * @suppress
 */
private fun Fragment.getCtx() = requireContext()
