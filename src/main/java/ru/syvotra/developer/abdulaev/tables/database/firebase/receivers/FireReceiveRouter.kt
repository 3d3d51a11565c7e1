/*
 * Builds a page, card or row receiver for each incoming Firestore document, chosen by
 * fireSaveInfo.type. Each receiver's database write runs through one shared MultiCallerForAll, and
 * the router holds that object's lock while calling it. When a page or card write returns true,
 * the info is posted to fire.updateUiAfterFireItemReceived. Rows post nothing. Exceptions thrown
 * by the write are logged and not rethrown.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase.receivers

import com.google.firebase.firestore.DocumentSnapshot
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.helpers.MultiCallerForAll
import ru.syvotra.developer.abdulaev.tables.helpers.logD

class FireReceiveRouter {

    private val multiCallerForAll = MultiCallerForAll<FireSaveInfo>()
    /**
     * True while callCount is not zero, read under the same lock that scanFireDoc holds around
     * call.
     */
    @Suppress("unused") fun isLoadProcess() = synchronized(multiCallerForAll) { multiCallerForAll.callCount != 0 }

    fun scanFireDoc(fireSaveInfo: FireSaveInfo, documentSnapshot: DocumentSnapshot) {
            val receiver = when (fireSaveInfo.type) {
                FireSaveInfo.Class.page -> PageReceiver(fireSaveInfo, documentSnapshot)
                FireSaveInfo.Class.card -> CardReceiver(fireSaveInfo, documentSnapshot)
                FireSaveInfo.Class.row -> RowReceiver(fireSaveInfo, documentSnapshot)
            }
            synchronized(multiCallerForAll) {
                multiCallerForAll.call(fireSaveInfo) { info ->
                    if (info != null) {
                        try {
                            if (receiver.writeToDb()) {
                                if (info.type != FireSaveInfo.Class.row) { fire.updateUiAfterFireItemReceived.post(info) }
                            }
                        } catch (e: Exception) {
                            logD("___tryCatch ex: ${e.fillInStackTrace()}")
                            this.logD("_______error get ref from fire: fireItem: $fireSaveInfo")
                        }
                    }
                }
            }
    }
}
