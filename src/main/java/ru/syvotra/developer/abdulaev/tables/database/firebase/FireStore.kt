/*
 * Mirrors the local pages, cards, rows and settings to one Firestore document per user, and pulls
 * remote changes back. Local edits are queued as FireSaveInfo records through the DAO. saveInStore
 * drains that queue one record at a time, writing each record through a WriteBatch. syncAll pulls
 * remote pages and cards, merges settings on first connection, drains the queue and then attaches
 * snapshot listeners. The per-user entry points get the user document through userStore or
 * userStoreDoc, and every Firestore task this class waits on goes through awaitOf.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase

import android.accounts.AccountManager
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.WriteBatch
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.database.FireSaveInfoDao
import ru.syvotra.developer.abdulaev.tables.database.entities.FireFileInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.FireTasker
import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.helpers.MultiPutLiveData
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.grouped
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.model.Row
import ru.syvotra.developer.abdulaev.tables.services.workers.SyncWorkException
import ru.syvotra.developer.abdulaev.tables.sharing.Sharing

/**
 * Holds the Firestore instance and the live listener registrations; fireSaveInfoDao is the local
 * queue of pending uploads that saveInStore reads from.
 */
class FireStore(private val fireSaveInfoDao: FireSaveInfoDao): CommonFire() {

    private val store = Firebase.firestore
    /**
     * addChangedListener appends each registration here, and setUpdateListeners removes entries by
     * a predicate before registering again.
     */
    private val snapShotListeners: MutableList<ListenerRegistration> = mutableListOf()
    /**
     * True from the start of saveInStore until the queue is found empty or a write fails; each
     * recursive call keeps it true between entries.
     */
    private var _isSavingOnProcess = false
    val isSavingOnProcess get() = _isSavingOnProcess

    val receiveObserver = MultiPutLiveData<FireTasker>()

    suspend fun saveSettingInStore(prefKey: String) {
        userStore(FireStoreSaveSettingInStoreClosure2(prefKey, this))
    }

    /**
     * Works through the queue by recursion: it reads the first FireSaveInfo, writes it, deletes
     * it, then calls itself. E.g. with entries A and B queued, A is written and removed, the next
     * call writes B, and the third call finds no entry and clears the flag.
     */
    suspend fun saveInStore() {
        _isSavingOnProcess = true
        // A DAO failure is logged and handled like an empty queue.
        val entity = try { fireSaveInfoDao.getFirst() } catch (ex: Exception) {
            ru.syvotra.developer.abdulaev.tables.helpers.logD("___tryCatchResult ex: ${ex.fillInStackTrace()}")
            null
        }
        val userStoreDoc = userStoreDoc()
        // When the queue is empty, the user is not premium, or there is no user id, nothing is
        // sent and the flag is cleared; any queued entries stay for a later call.
        if (entity == null || userStoreDoc == null) {
            _isSavingOnProcess = false
            return
        }
        val refId = entity.refId
        repo.run {
            try {
                // The target collection comes from path(entity.type), and the document id is the
                // entry's refId.
                val entityDoc = getDocument(userStoreDoc, entity.type, refId)
                when (entity.fireAction) {
                    FireSaveInfo.Action.add,
                    FireSaveInfo.Action.update -> when (entity.type) {
                        // If the local page no longer exists, the let is skipped and no batch
                        // runs, yet the entry is still deleted further down.
                        FireSaveInfo.Class.page -> getPage(refId, false, false)?.let { page ->
                            runBatch(userStoreDoc, FireStoreSaveInStoreClosure2x1x1x1(entity, this@FireStore, userStoreDoc, page, entityDoc, refId))
                        }
                        FireSaveInfo.Class.card -> getCard(refId)?.let { card ->
                            val shareCard = Sharing.CardForShared.toShare(card)
                            // For a newly added card, addRows runs and is awaited before the
                            // card's own batch; an update skips it.
                            if (entity.fireAction == FireSaveInfo.Action.add) addRows(refId)
                            runBatch(userStoreDoc, FireStoreSaveInStoreClosure2x1x2x1(entityDoc, shareCard, entity))
                        }
                        FireSaveInfo.Class.row -> rowJson(refId)?.let { rowJson ->
                            runBatch(userStoreDoc, FireStoreSaveInStoreClosure2x1x3x1(entityDoc, rowJson, entity))
                            // Image sync is requested only after the row batch has committed, for
                            // the images found in that row.
                            syncService.requireSyncImages(rowJson.row().findImages(), FireFileInfo.ActionType.add)
                        }
                        else -> {}
                    }
                    // A delete of any type uses one batch, which also receives the repo receiver.
                    FireSaveInfo.Action.delete -> runBatch(userStoreDoc, FireStoreSaveInStoreClosure2x1x4(entity, this@FireStore, refId, entityDoc, this))
                    else -> {}
                }
            } catch (e: Exception) {
                // Any failure stops the drain and clears the flag; the entry is not deleted, so
                // the next call tries it again.
                ru.syvotra.developer.abdulaev.tables.helpers.logD("___tryCatch ex: ${e.fillInStackTrace()}")
                _isSavingOnProcess = false
                return
            }
        }
        // Reached only after this entry's write has finished, or after the write was skipped
        // because the local object was missing.
        deleteFireInfo(refId)
        logD("saveInStore: $entity")
        // Recursion depth grows with the queue length, and each level suspends while its writes
        // are awaited.
        saveInStore()
    }

    suspend fun addFireInfo(info: FireSaveInfo) {
        io { fireSaveInfoDao.insert(info) }
    }

    suspend fun deleteFireInfo(refId: String) {
        io { fireSaveInfoDao.delete(refId) }
    }

    /**
     * Looks up the saved promo code as a document id in promo_codes. A date in epoch millis later
     * than now is stored as prem_end_date and gives true; a missing document, a missing date or a
     * past date gives false.
     */
    suspend fun findPromo(): Boolean {
        fire.signAnonymous()
        awaitOf(
            store.collection("promo_codes").document(SharedPref.getPromo()).get())
            ?.run {
                get("date", Long::class.javaObjectType)?.let { date ->
                    if (date > System.currentTimeMillis()) {
                        repo.addUserInfo("prem_end_date", date.toString())
                        return true
                    }
                }
            }
        return false
    }

    /**
     * A mark field equal to "delete" takes priority, then a true replace flag turns the change
     * into add, and otherwise the Firestore change type decides. E.g. a MODIFIED document with
     * replace true becomes add, not update.
     */
    private fun action(snapshot: DocumentChange): FireSaveInfo.Action {
        val markedFlag = snapshot.document
        val mark = markedFlag.get("mark", String::class.java)
        return if (mark == FireSaveInfo.Action.delete.name) FireSaveInfo.Action.delete
        else if (cardIsReplaced(markedFlag)) {
            FireSaveInfo.Action.add
        } else when (snapshot.type) {
            DocumentChange.Type.ADDED -> FireSaveInfo.Action.add
            DocumentChange.Type.MODIFIED -> FireSaveInfo.Action.update
            DocumentChange.Type.REMOVED -> FireSaveInfo.Action.delete
        }
    }

    /**
     * Only an explicit true counts; a missing field reads as null and gives false.
     */
    internal fun cardIsReplaced(document: QueryDocumentSnapshot): Boolean =
        document.get("replace", Boolean::class.javaObjectType) == true

    /**
     * Forwards every document change in each snapshot as (id, action, document). A listener error
     * arrives with a null snapshot and is skipped. Firestore's first snapshot reports the existing
     * documents as ADDED, so the callback sees those documents as well.
     */
    private fun addChangedListener(collection: CollectionReference,
                                   changed: (String, FireSaveInfo.Action, QueryDocumentSnapshot) -> Unit) {
        collection.addSnapshotListener { snapshot, _ ->
            snapshot?.let { snapShot ->
                snapShot.documentChanges.forEach { documentChange ->
                    val document = documentChange.document
                    changed(document.id, action(documentChange), document)
                }
            }
        }.also { snapShotListeners.add(it) }
    }

    // Firestore NOT_FOUND is reported as null, any other failure is rethrown
    internal suspend fun <T> awaitOf(task: Task<T>): T? {
        return try {
            task.logD("*********** awaitOf: attempt")
            task.await()
        } catch (e: Exception) {
            ru.syvotra.developer.abdulaev.tables.helpers.logD("___tryCatchResult ex: ${e.fillInStackTrace()}")
            task.logD("*********** awaitOf: ex of await: ${e.fillInStackTrace()}")
            // E.g. PERMISSION_DENIED or a non-Firestore exception throws SyncWorkException with
            // the task in its message, while NOT_FOUND makes the caller receive null.
            if (e !is FirebaseFirestoreException || e.code != FirebaseFirestoreException.Code.NOT_FOUND)
                throw SyncWorkException("awaitOf() has crushed: task: $task", e)
            null
        }
    }

    /**
     * Matches documents whose mark is not the delete action; deletions elsewhere in this class set
     * mark rather than removing documents.
     */
    internal fun collectionQueryOfActives(reference: DocumentReference, path: String): Query =
        reference.collection(path).whereNotEqualTo("mark", FireSaveInfo.Action.delete)

    internal fun getDocument(reference: DocumentReference, type: FireSaveInfo.Class, id: String): DocumentReference =
        reference.collection(path(type)).document(id)

    /**
     * Returns the query task for one card's active rows without awaiting it.
     */
    internal fun rowJsonListTask(reference: DocumentReference, cardId: String): Task<QuerySnapshot> =
        collectionQueryOfActives(reference, "rows").whereEqualTo("cardId", cardId).get()

    /**
     * A NOT_FOUND failure gives an empty list instead of null.
     */
    internal suspend fun cardsOfPageSnapShots(reference: DocumentReference, pageId: String): List<DocumentSnapshot> =
        awaitOf(collectionQueryOfActives(reference, "cards").whereEqualTo("pageId", pageId)
            .get())?.documents ?: emptyList()

    internal suspend fun cardsOfPage(reference: DocumentReference, pageId: String): List<DocumentReference> =
        cardsOfPageSnapShots(reference, pageId).mapNotNull { if (it.exists()) it.reference else null }

    /**
     * The block fills the batch, and the commit is awaited only after the block returns, so one
     * call's writes are committed together; a failed commit surfaces through awaitOf.
     */
    internal suspend fun runBatch(reference: DocumentReference, block: suspend (WriteBatch) -> Unit) {
        val writeBatch = reference.firestore.batch()
        block(writeBatch)
        awaitOf(writeBatch.commit())
    }

    /**
     * Each active card of the page has its rows deleted first, in batches that are committed at
     * once. The card's mark update is then added to the caller's batch, which the caller must
     * commit. For a non-premium user nothing happens.
     */
    internal suspend fun deletePageInners(writeBatch: WriteBatch, pageId: String) {
        userStore { userStore ->
            cardsOfPage(userStore, pageId).forEach { cardReference ->
                deleteRows(cardReference.id)
                writeBatch.update(cardReference, "mark", FireSaveInfo.Action.delete)
            }
        }
    }

    /**
     * Each group produced by grouped(450) is committed as its own batch, so one card's rows can
     * take several commits; a NOT_FOUND on the query skips all of them.
     */
    internal suspend fun deleteRows(cardId: String) {
        val action = FireFileInfo.ActionType.delete
        userStore { userStore ->
            awaitOf(rowJsonListTask(userStore, cardId))?.documents?.grouped(450)?.forEach { rowDocs ->
                runBatch(userStore, FireStoreDeleteRowsClosure2x1x1(rowDocs, action))
            }
        }
    }

    private suspend fun addRows(cardId: String) {
        val action = FireFileInfo.ActionType.add
        userStore(FireStoreAddRowsClosure2(cardId, action, this))
    }

    /**
     * Uses each device account name, lowercased, as a document id in manual_premium_access, and
     * returns true at the first one whose date is later than now. A missing date counts as 0 and
     * never grants access; a failure other than NOT_FOUND throws instead of moving on to the next
     * account.
     */
    suspend fun checkManualAccess(): Boolean {
        fire.signAnonymous()
        AccountManager.get(app).accounts.forEach {
            awaitOf(
                store.collection("manual_premium_access").document(it.name.lowercase()).get()
            )?.run {
                if ((get("date", Long::class.javaObjectType) ?: 0L) > System.currentTimeMillis()) return true
            }
        }
        return false
    }

    /**
     * True only when a document for the purchase token exists in canceled_inapp; NOT_FOUND reads
     * as not canceled.
     */
    suspend fun inappIsCanceled(purchaseToken: String): Boolean {
        fire.signAnonymous()
        awaitOf(store.collection("canceled_inapp").document(purchaseToken).get())?.let {
            return it.exists()
        }
        return false
    }

    /**
     * Order matters: pages are pulled before cards, the first-connection merge queues local data,
     * saveInStore uploads that queue, and listeners are attached only after the drain has
     * returned.
     */
    suspend fun syncAll(isFirstConnected: Boolean) { userStore { userStore ->

            suspend fun seeOnStoreChangedDocs(query: Task<QuerySnapshot>, coll: FireSaveInfo.Class) {
                // Each existing document is handed to the main dispatcher through the closure; a
                // NOT_FOUND failure skips the whole collection.
                awaitOf(query)?.run {
                    documents.forEach { doc ->
                        if (doc.exists()) main(FireStoreSyncAllSeeOnStoreChangedDocsClosure2x2x1x1(this@FireStore, doc, coll))
                    } }
            }

            seeOnStoreChangedDocs(collectionQueryOfActives(userStore,
                "pages").get(), FireSaveInfo.Class.page)

            seeOnStoreChangedDocs(collectionQueryOfActives(userStore,
                "cards").get(), FireSaveInfo.Class.card)

            if (isFirstConnected) {
                // The mail write is started but not awaited, so the settings merge goes ahead
                // without waiting for it.
                fire.currentUser?.email?.let { userMail ->
                    userStore.set(mapOf(Pair("mail", userMail)))
                }
                val settingsColl = userStore.collection("settings")
                awaitOf(settingsColl.get())?.also { querySnapshot ->
                    val storeSettings = querySnapshot.documents.map { storeDoc ->
                        Pair(storeDoc.id, storeDoc.get("value").toString())
                    }
                    // Store values are imported before the export is read. A pair is uploaded only
                    // when its exact key and value are not among the store pairs, e.g. a key that
                    // exists only on the device. A null store value becomes the string "null"
                    // through toString.
                    SharedPref.importPrefs(hashMapOf(*storeSettings.toTypedArray()))
                    SharedPref.exportPrefs().filter {
                        Pair(it.key, it.value) !in storeSettings }.forEach { (key, devicesValue) ->
                        awaitOf(settingsColl.document(key)
                            .set(mapOf(Pair("value", devicesValue))))
                    }
                }
                // Every sample card, every page, and each card held by a page is queued as an add
                // entry for the saveInStore call below.
                repo.run {
                    getSampleList().forEach { card ->
                        addFireInfo(FireSaveInfo(card.refId,
                            FireSaveInfo.Class.card, FireSaveInfo.Action.add))
                    }
                    getPageList(true, false).forEach { page ->
                        addFireInfo(FireSaveInfo(page.refId,
                            FireSaveInfo.Class.page, FireSaveInfo.Action.add))
                        page.cards.forEach { card ->
                            card.value?.run {
                                addFireInfo(FireSaveInfo(refId,
                                    FireSaveInfo.Class.card, FireSaveInfo.Action.add))
                            }
                        }
                    }
                }
            }
            saveInStore()
            setUpdateListeners()
        }
    }

    /**
     * Runs on the io dispatcher, and does nothing for a non-premium user because userStore skips
     * the block.
     */
    suspend fun fillPage(page: Page) {
        io {
            userStore(FireStoreFillPageClosure2x1(this@FireStore, page))
        }
    }

    /**
     * Registers one listener each for pages, cards and rows, after first removing the entries that
     * FireStoreSetUpdateListenersClosure2x1 matches.
     */
    private suspend fun setUpdateListeners() = userStore { userStore ->
        snapShotListeners.removeAll(FireStoreSetUpdateListenersClosure2x1)
        fun setListener(listen: FireSaveInfo.Class) {
            userStore.collection(path(listen))
               .let { collection ->
                  addChangedListener(collection, FireStoreSetUpdateListenersSetListenerClosure2x1x1(listen, this@FireStore, userStore)) }
        }
        setListener(FireSaveInfo.Class.page)
        setListener(FireSaveInfo.Class.card)
        setListener(FireSaveInfo.Class.row)
    }

    /**
     * FireStoreGetRowsClosure2x1 fills the list; it stays empty when userStore skips the block.
     */
    suspend fun getRows(cardId: String): List<Row> = io {
        val rows = mutableListOf<Row>()
        userStore(FireStoreGetRowsClosure2x1(this@FireStore, cardId, rows))
        rows
    }

    /**
     * Calls block with users/<currentUser> only for a premium user who has a current user;
     * otherwise it returns without calling block, so callers cannot tell a skip from success.
     */
    suspend fun userStore(block: suspend (DocumentReference) -> Unit) {
        if (SharedPref.isPremium()) {
            currentUser?.let { userId ->
                block(store.collection("users").document(userId))
            }
        }
    }

    /**
     * Same rule as userStore, but returns the reference, or null, for callers that need it outside
     * a block.
     */
    fun userStoreDoc(): DocumentReference? {
        if (SharedPref.isPremium()) {
            currentUser?.let { userId ->
                return store.collection("users").document(userId)
            }
        }
        return null
    }
}

/**
 * Collection names under a user document; path() maps each FireSaveInfo.Class to one of these
 * three.
 */
const val PAGE_PATH = "pages"
const val CARD_PATH = "cards"
const val ROW_PATH = "rows"

const val SETTING_PATH = "settings"

/**
 * This when has no else branch, so it must cover every FireSaveInfo.Class; a new class will not
 * compile until it is mapped here.
 */
fun path(type: FireSaveInfo.Class)  = when (type) {
    FireSaveInfo.Class.page -> PAGE_PATH
    FireSaveInfo.Class.card -> CARD_PATH
    FireSaveInfo.Class.row -> ROW_PATH
}
