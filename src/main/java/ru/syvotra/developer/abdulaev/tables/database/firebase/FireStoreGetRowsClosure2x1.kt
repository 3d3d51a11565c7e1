/*
 * Reads the row documents of one card under the given reference and appends to the caller's
 * rowList each one that exists and converts to a Row. The result comes only through that mutated
 * list.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QuerySnapshot

import ru.syvotra.developer.abdulaev.tables.database.entities.RowJson
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.model.Row

internal class FireStoreGetRowsClosure2x1(
    private val store: FireStore,
    private val cardId: String,
    private val rowList: MutableList<Row>
) : suspend (DocumentReference) -> Unit {

    override suspend fun invoke(reference: DocumentReference) {
        // The result is cast with as?, so anything other than a QuerySnapshot, including null,
        // leaves rowList untouched.
        val snapshots = store.awaitOf(store.rowJsonListTask(reference, cardId)) as? QuerySnapshot
        snapshots?.documents?.let { s ->
            for (d in s) {
                if (d.exists())
                    // A document that fails to convert is logged and skipped, while rows added
                    // earlier stay, so rowList can end up partial.
                    try {
                        d.toObject(RowJson::class.java)?.row()?.let {
                            // Rows are appended in the query's order, after whatever rowList
                            // already held.
                            rowList.add(it)
                        }
                    } catch (e: Exception) {
                        "___tryCatch ex: ${e.fillInStackTrace()}".logD()
                    }
            }
        }
    }
}
