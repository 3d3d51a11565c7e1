/*
 * Base for copying one Firestore document into the local repository. Subclasses say how to read
 * the stored and remote copies and how to add, update or delete. writeToDb compares the two copies
 * and the action in fireSaveInfo, then calls at most one hook. It returns true only when a hook
 * ran.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase.receivers

import com.google.firebase.firestore.DocumentSnapshot
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.database.Repository
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.Ref
import ru.syvotra.developer.abdulaev.tables.helpers.logD

abstract class FireReceiver<T : Ref>(protected val fireSaveInfo: FireSaveInfo, val snapshot: DocumentSnapshot) {

    protected abstract suspend fun entityDB(): T?
    protected abstract fun entityFire(): T?
    protected abstract suspend fun addToDB(entity: T)
    protected abstract suspend fun updateInDB(entity: T)
    protected abstract suspend fun deleteFromDB(entity: T)

    /**
     * The shared repo object, taken when the receiver is constructed.
     */
    protected val dao: Repository = repo

    private val newDate: Long get() = System.currentTimeMillis()

    suspend fun writeToDb(): Boolean {
        val entityDB = entityDB()
        val entityFire = entityFire()
        // A document without dateChange counts as 0, so it never looks newer than a stored copy.
        val dateMlsFire: Long = snapshot.getLong("dateChange") ?: 0L

        // The write goes ahead in two cases. The first is when nothing is stored and the action is
        // add. The second is when a stored copy exists and either the action is delete or the
        // stored date is older, for example stored 1000 against remote 2000. A delete for an item
        // that is not stored locally is skipped.
        if ((entityDB == null && fireSaveInfo.fireAction == FireSaveInfo.Action.add) || (entityDB != null && (entityDB.dateChange < dateMlsFire || fireSaveInfo.fireAction == FireSaveInfo.Action.delete))) {
            this.logD("________FireReceiver: writeToDb:  fireData: $entityFire")
            this.logD("________FireReceiver: writeToDb:  fireDateMls: $dateMlsFire")
            this.logD("________FireReceiver: writeToDb:  daoDateMls: ${entityDB?.dateChange}")
            if (entityFire != null) {
                val fromClass = entityFire::class.simpleName
                return when (fireSaveInfo.fireAction) {
                    FireSaveInfo.Action.add -> {
                        addToDB(entityFire)
                        this.logD("_____from fire_: add to DB: $fromClass")
                        true
                    }
                    FireSaveInfo.Action.update -> {
                        if (entityDB != null) {
                            updateInDB(entityFire)
                            this.logD("_____from fire_: update in DB: $fromClass")
                            true
                        } else {
                            false
                        }
                    }
                    FireSaveInfo.Action.delete -> {
                        // The remote object is what gets passed for deletion, so even a delete
                        // needs the snapshot to convert.
                        deleteFromDB(entityFire)
                        this.logD("_____from fire_: delete page: $fromClass")
                        true
                    }
                }
            } else {
                // If the snapshot cannot be converted, nothing is written and the method returns
                // false.
                this.logD("_____FireReceiver: writeToDb: document could not be written")
            }
        }
        return false
    }
}
