/*
 * Adapts interstitial display to a continuation: invoke shows the share dialog's interstitial,
 * tied to the progress dialog's lifecycle, and resumes the continuation from the loader's
 * callback.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import ru.syvotra.developer.abdulaev.tables.helpers.CustomContinuation

class DialogShareDoShareAdIsShownClosure1x1(
    private val share: DialogShare,
    private val progressDialog: ProgressDialog
): Function1<CustomContinuation<Boolean>, Unit> {
    override fun invoke(
        it: CustomContinuation<Boolean>
    ) {
        // Resumes with whether the interstitial was actually shown
        share.interstitialLoader.show(progressDialog.lifecycle) { shown -> it.resume(shown) }
    }
}
