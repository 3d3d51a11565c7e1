/*
 * Shows a modal spinner dialog and runs a suspend block while the screen orientation is locked.
 * runOnProgress shows the dialog and waits for its first onResume. It then launches the block on
 * the main dispatcher in the fragment's lifecycleScope and dismisses the dialog when the block
 * returns. dismiss and onDestroy share the same cleanup: cancel the job, restore orientation once
 * and clear dialogRef. The lockBackStack flag travels in the arguments bundle and decides whether
 * the user can cancel the dialog.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.orientationLock
import ru.syvotra.developer.abdulaev.tables.helpers.post
import splitties.views.dsl.core.wrapCtxIfNeeded

class ProgressDialog : DialogFragment() {

    /**
     * Defaults to true and is replaced in onCreate with the value from the arguments.
     */
    private var lockBackStack = true
    /**
     * Holds the coroutine started by runOnProgress, so that cancelJob can stop it.
     */
    var launch: Job? = null
    /**
     * Used as a one-shot hook: the callback clears itself before launching, so a later resume does
     * not start the block a second time.
     */
    var onResume : ((ProgressDialog) -> Unit)? = null
    /**
     * Both dismiss and onDestroy can run for one dialog, and this flag stops orientation from
     * being reset twice.
     */
    private var isOrientationReturnedToDef = false
    private var isShown = false

    companion object {

        private const val lockBackStackArg = "lock_back_stack"

        /**
         * Holds the instance from its onCreate onward, and is set to null in dismiss and
         * onDestroy.
         */
        var dialogRef = AtomicReference<ProgressDialog>()

        fun show(fragmentManager: FragmentManager, lockBackStack: Boolean = true): ProgressDialog {
            return ProgressDialog().apply {
                arguments = bundleOf(lockBackStackArg to lockBackStack)
                show(fragmentManager, "progress")
            }
        }

        fun runOnProgress(
            fragmentManager: FragmentManager,
            lockBackStack: Boolean = true,
            block:suspend CoroutineScope.()->Unit
        ) {

            post {
                val dialog = show(fragmentManager, lockBackStack)
                // The work starts once the dialog is resumed and closes the dialog when done
                dialog.onResume = {
                    it.onResume = null
                    val coroutineScope = it.lifecycleScope

                    it.launch = coroutineScope.launch(Dispatchers.Main) {

                        block()
                        // Reached only when the block returns normally, because a throw or a
                        // cancellation skips this line.
                        it.dismiss()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isShown = true
        onResume?.invoke(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments are missing, this falls back to true, which makes the dialog
        // non-cancelable.
        lockBackStack = arguments?.getBoolean(lockBackStackArg) ?: true
        dialogRef.set(this)
        isOrientationReturnedToDef = false
        // Lock the current orientation while the progress is shown
        requireActivity().orientationLock()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        return AlertDialog.Builder(activity).apply {
            val ctx = activity.wrapCtxIfNeeded(0)
            setView(FrameLayout(ctx).apply {
                id = View.NO_ID
                // The padding is 24 dp converted to pixels, so a density of 2.0 gives 48 px on
                // each side.
                addView(ProgressBar(requireActivity()).apply {
                    (24 * context.resources.displayMetrics.density).toInt().also { padding ->
                        setPadding(padding, padding, padding, padding)
                    }
                    setBackgroundResource(
                        R.drawable.background_for_progress_bar
                    )
                }, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                })
            })
        }.create().apply {
            // Sets the fragment's flag, so back press and outside touches cancel the dialog only
            // when lockBackStack is false.
            isCancelable = !lockBackStack
            window?.setDimAmount(0.3f)
            // The transparent window lets the progress bar's own background drawable show, over a
            // 30% dim.
            window?.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                )
            )
        }
    }

    private fun cancelJob() {
        launch?.cancel("Cancel progress")
        launch = null
    }

    override fun onDestroy() {
        isShown = false
        onResume = null
        cancelJob()
        if (!isOrientationReturnedToDef) {
            isOrientationReturnedToDef = true
            // USER hands rotation back to the user's setting rather than to whatever orientation
            // was active before the lock.
            requireActivity().run { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER }
        }
        dialogRef.set(null)
        super.onDestroy()
    }

    /**
     * Runs the same cleanup as onDestroy before super.dismiss. This holds even when runOnProgress
     * calls it from inside the job that it cancels.
     */
    override fun dismiss() {
        isShown = false
        onResume = null
        cancelJob()
        if (!isOrientationReturnedToDef) {
            isOrientationReturnedToDef = true
            requireActivity().run { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER }
        }
        dialogRef.set(null)
        super.dismiss()
    }

    fun isShown() = isShown

    /**
     * Lets callers overwrite the flag that onResume, dismiss and onDestroy maintain.
     */
    fun setShown(isShown: Boolean) {
        this.isShown = isShown
    }
}
