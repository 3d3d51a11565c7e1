/*
 * Suspending callback that exports or shares the open card in the given format. For non-premium
 * users, PDF and Excel requests first wait for an interstitial, and an analytics event is logged
 * if it was shown. PDF then also renders the card into image fragments. Finally the clicked button
 * id chooses between export, which reports its result in a toast, and share.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import androidx.core.os.bundleOf

import kotlinx.coroutines.CoroutineScope

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.dialogs.ProgressDialog
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.continuation
import ru.syvotra.developer.abdulaev.tables.helpers.longToast
import ru.syvotra.developer.abdulaev.tables.helpers.toast
import ru.syvotra.developer.abdulaev.tables.model.Format
import ru.syvotra.developer.abdulaev.tables.services.convert.saveCardInImageFragments
import ru.syvotra.developer.abdulaev.tables.sharing.Sharing

internal class CardActivityDoShareClosure(
    private val format: Format,
    private val activity: CardActivity,
    private val progressDialog: ProgressDialog,
    private val buttonId: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Non-premium users see an interstitial before PDF or Excel sharing
        if ((format == Format.PDF || format == Format.EXCEL) && !SharedPref.isPremium()) {
            // Suspends until the interstitial loader's callback reports whether the ad was shown.
            val showed = continuation<Boolean> {
                activity.interstitialLoader.show(progressDialog.lifecycle) { r ->
                    it.resume(r)
                }
            }

            if (showed) {
                fire.analyticsEvent {
                    logEvent("show_interstitial_card_activity_share", bundleOf("share_format" to format.name))
                }
            }

            progressDialog.dismiss()
        }

        if (format == Format.PDF) {
            continuation<Unit> {
                saveCardInImageFragments(activity.card, activity.binding.recycler, activity.binding.columnContainer, activity.cardBinding)
                it.resume(Unit)
            }
        }

        // A button id other than export or share skips both actions and leaves the progress dialog
        // open, unless the interstitial branch already dismissed it.
        if (buttonId == R.id.export) {
            val result = Sharing.exportTables(activity, listOf(activity.card), format)
            if (result) {
                // The success message is followed, on a new line, by the configured export path.
                activity.longToast(activity.getString(R.string.export_tables_success) + "\n" +
                        SharedPref.Setting.BackupPref.exportPath)
            } else {
                activity.toast(R.string.error_saving_message)
            }
            progressDialog.dismiss()
        } else if (buttonId == R.id.share) {
            Sharing.shareTables(activity, listOf(activity.card), format)
            progressDialog.dismiss()
        }
    }
}
