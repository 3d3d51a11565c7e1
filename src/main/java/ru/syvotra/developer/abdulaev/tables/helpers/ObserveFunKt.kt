/*
 * Closes a dialog when its card or page is deleted, as reported through
 * fire.updateUiAfterFireItemReceived while owner is active. A matching card deletion dismisses and
 * then, for samplePageId, finishes the activity, otherwise brings MainActivity to the top. A
 * matching page deletion dismisses and brings MainActivity up. Other events are ignored.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.content.Intent

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner

import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.database.samplePageId

fun DialogFragment.observeCardChangesFromFire(owner: LifecycleOwner, cardId: String, pageId: String) {
    fire.updateUiAfterFireItemReceived.observe(owner) { info ->
        when {
            // Every card event takes this branch, so card events that are not deletes, or are for
            // another card, do nothing.
            info.type == FireSaveInfo.Class.card -> {
                if (info.fireAction == FireSaveInfo.Action.delete && info.refId == cardId) {
                    dismiss()
                    if (pageId == samplePageId) requireActivity().finish()
                    else startMainOnTop(this)
                }
            }
            info.type == FireSaveInfo.Class.page &&
                    info.fireAction == FireSaveInfo.Action.delete -> {
                if (info.refId == pageId) {
                    dismiss()
                    startMainOnTop(this)
                }
            }
        }
    }
}

private fun startMainOnTop(fragment: DialogFragment) {
    val intent = Intent(fragment.activity, MainActivity::class.java).apply {
        // If MainActivity is already in the task, the activities above it are finished rather than
        // stacking a new one.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
    fragment.startActivity(intent)
}
