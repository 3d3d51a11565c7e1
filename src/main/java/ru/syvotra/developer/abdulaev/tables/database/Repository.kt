/*
 * The single access point to the local database and the sync service. It covers cards and
 * templates, their columns, rows and totals, pages, hints and user info. Every public operation
 * runs inside io, and writes that must reach the cloud call a requireSync method on syncService
 * unless FireUpdate is false. A card is stored as its own record plus separate column, row and
 * total records keyed by its refId. Reads rebuild a Card and fill its lists on request. Writes
 * insert all parts, delete and reinsert a card's parts, or update items in place. The sync service
 * is the active one when the app's fire config enables sync, and the empty one otherwise.
 */
package ru.syvotra.developer.abdulaev.tables.database

import ru.syvotra.developer.abdulaev.tables.services.workers.WorkerClearImageTrash
import ru.syvotra.developer.abdulaev.tables.App
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CardInfo
import ru.syvotra.developer.abdulaev.tables.database.dao.HintListDB
import ru.syvotra.developer.abdulaev.tables.database.entities.CardJson
import ru.syvotra.developer.abdulaev.tables.database.entities.ColumnJson
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo.Action
import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.database.entities.RowJson
import ru.syvotra.developer.abdulaev.tables.database.entities.TotalJson
import ru.syvotra.developer.abdulaev.tables.database.entities.UserInfo
import ru.syvotra.developer.abdulaev.tables.database.firebase.FireStorage
import ru.syvotra.developer.abdulaev.tables.database.firebase.FireStore
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.update
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.Row
import ru.syvotra.developer.abdulaev.tables.model.Total
import ru.syvotra.developer.abdulaev.tables.services.sync.SyncService
import splitties.init.appCtx

class Repository(app: App) {

    /**
     * The database is created once for each Repository.
     */
    private val db = Database.create(app)

    val cardDao = db.cardDao()
    val sampleDao = db.sampleDao()
    private val columnDao = db.columnDao()
    private val rowDao = db.rowDao()
    private val totalDao = db.totalDao()
    private val pageDao = db.pageDao()
    private val userInfoDao = db.userInfoDao()

    val hintListDB = HintListDB(db.hintListDao(), db.hintDao())

    /**
     * Both variants of the sync service are built from the same store and storage objects, so only
     * the choice depends on the config.
     */
    val syncService: SyncService = FireStore(db.fireSaveInfoDao()).let { fireStore ->
        val fireStorage = FireStorage(db.fireStorageInfoDao())
        if (app.fireConfig.isSyncEnable()) SyncService.fire(fireStore, fireStorage)
        else SyncService.empty(fireStore, fireStorage)
    }

    suspend fun createDefaultHints() = hintListDB.createDefaults()

    suspend fun createDefaultEntities() = io {
        // Creates the templates page under the fixed samplePageId, the default templates with
        // their own ids kept, and then a tables page. None of this is sent to sync.
        addPage(Page().apply { refId = samplePageId }, FireUpdate = false)
        defaultSamples().forEach { addCard(it, FireUpdate = false, newRef = false) }
        addPage(Page(appCtx.getString(R.string.tables)), FireUpdate = false)
    }

    suspend fun table(cardInfo: CardInfo, fillColumn: Boolean, fillRow: Boolean, fillTotal: Boolean): Card? =
        io(RepositoryTableClosure2(cardInfo, this, fillColumn, fillRow, fillTotal))

    suspend fun inflateCard(card: Card, fillColumn: Boolean, fillRow: Boolean, fillTotal: Boolean) = io {
        // Each list is cleared before it is filled, so inflating the same card twice does not
        // duplicate items.
        if (fillColumn) card.columns.run { clear(); addAll(columnDao.getAllOf(card.refId).map { it.column() }) }
        if (fillRow) card.rows.run { clear(); addAll(rowDao.getAllOf(card.refId).map { it.row() }) }
        if (fillTotal) card.totals.run { clear(); addAll(totalDao.getAllOf(card.refId).map { it.total() }) }
    }

    /**
     * Loads a regular card with columns and totals always, and rows only when fillRows is true.
     */
    suspend fun getCard(refId: String, fillRows: Boolean = true): Card? =
        table(CardInfo(refId, CardInfo.CardCategory.CARD), true, fillRows, true)

    suspend fun cardJson(refId: String): CardJson? = io { cardDao.getByRefId(refId) }

    /** Stores a new card with its columns, rows and totals; [newRef] gives it and its items new ids. */
    suspend fun addCard(card: Card, FireUpdate: Boolean = true, newRef: Boolean = true) = io {
        // New ids are assigned before the insert, so every record is written under the new ids.
        if (newRef) card.newRef()
        insertCard(card)
        // Sync is requested only after the local insert.
        if (FireUpdate) syncService.requireSyncCard(card.refId, Action.add)
    }

    /** A table opened from a file or another app: templates stay templates, tables go to the page of loaded tables. */
    suspend fun addOverviewCard(card: Card): Card = io {
        // Templates keep their page. Any other card goes to the page of loaded tables, which is
        // created on first use.
        if (card.pageId != samplePageId) {
            card.pageId = PageDao.loadedCardsPageId
            if (pageDao.getById(PageDao.loadedCardsPageId) == null) {
                val page = Page(appCtx.getString(R.string.imported)).apply {
                    refId = PageDao.loadedCardsPageId
                    // The new page goes last. With 3 pages its position is 3; when getAll returns
                    // null it is 0.
                    position = pageDao.getAll()?.size ?: 0
                }
                addPage(page)
            }
        }
        // addCard runs with its defaults, so the card gets new ids and is sent to sync.
        addCard(card)
        card
    }

    /** Saves the card itself and, when asked, rewrites its columns, rows and totals. */
    suspend fun updateCard(
        card: Card,
        saveColumns: Boolean,
        saveRows: Boolean,
        saveTotals: Boolean,
        updateDateChange: Boolean = true
    ) = io {
        // The change time is stamped before the card record is written.
        if (updateDateChange) card.dateChange = System.currentTimeMillis()
        cardDao.update(CardJson.from(card))
        if (saveColumns) {
            // Each chosen list is deleted and inserted again in the card's order, so removed items
            // disappear from storage. No sync is requested here.
            columnDao.deleteAll(card.refId)
            card.columns.forEach { columnDao.insert(ColumnJson.from(it)) }
        }
        if (saveRows) {
            rowDao.deleteAll(card.refId)
            card.rows.forEach { rowDao.insert(RowJson.from(it)) }
        }
        if (saveTotals) {
            totalDao.deleteAll(card.refId)
            card.totals.forEach { totalDao.insert(TotalJson.from(it)) }
        }
    }

    /** Writes the card anew with all its items (the old items are removed). */
    suspend fun replaceCard(card: Card) = io {
        // No sync is requested by this method. importPages requests it separately.
        cardDao.delete(card.refId)
        insertCard(card)
    }

    suspend fun deleteCard(card: Card, FireUpdate: Boolean = true) = io {
        cardDao.delete(card.refId)
        if (FireUpdate) syncService.requireSyncCard(card.refId, Action.delete)
        // Image cleanup is started after every card deletion.
        WorkerClearImageTrash.clear()
    }

    suspend fun moveCardsToPage(cards: List<Card>, targetPageRefId: String) = io {
        // For each card, the card record and every stored column, row and total are rewritten with
        // the target page id. The in-memory items get the same id, and one sync update is
        // requested per card.
        cards.forEach { card ->
            card.pageId = targetPageRefId
            cardDao.update(CardJson.from(card))
            columnDao.getAllOf(card.refId).forEach { columnDao.update(ColumnJson.from(it.column().apply { pageId = targetPageRefId })) }
            rowDao.getAllOf(card.refId).forEach { rowDao.update(RowJson.from(it.row().apply { pageId = targetPageRefId })) }
            totalDao.getAllOf(card.refId).forEach { totalDao.update(TotalJson.from(it.total().apply { pageId = targetPageRefId })) }
            (card.columns + card.rows + card.totals).forEach { it.pageId = targetPageRefId }
            syncService.requireSyncCard(card.refId, Action.update)
        }
    }

    /**
     * Writes the card record first, then its parts. It requests no sync.
     */
    private suspend fun insertCard(card: Card) {
        cardDao.insert(CardJson.from(card))
        card.columns.forEach { columnDao.insert(ColumnJson.from(it)) }
        card.rows.forEach { rowDao.insert(RowJson.from(it)) }
        card.totals.forEach { totalDao.insert(TotalJson.from(it)) }
    }

    suspend fun getSample(refId: String): Card? =
        table(CardInfo(refId, CardInfo.CardCategory.SAMPLE), true, true, true)

    suspend fun getSampleList(): List<Card> = io {
        // Templates are loaded with all their parts before update runs on each one.
        sampleDao.getAll().map { json ->
            json.card().also {
                inflateCard(it, true, true, true)
                it.update()
            }
        }
    }

    suspend fun deleteSample(refId: String) = io {
        // Returns without changes when no template has this id. The deletion itself goes through
        // cardDao under the same id.
        sampleDao.getByRefId(refId) ?: return@io
        cardDao.delete(refId)
        syncService.requireSyncCard(refId, Action.delete)
    }

    suspend fun rows(cardId: String): List<Row> = io { rowDao.getAllOf(cardId).map { it.row() } }

    suspend fun allRows(): List<Row> = io { rowDao.all().map { it.row() } }

    suspend fun rowJson(refId: String): RowJson? = io { rowDao.getById(refId) }

    suspend fun addRows(rows: List<Row>, FireUpdate: Boolean = true) = io {
        // The rows are converted once, so the same records are inserted and passed to sync.
        val list = rows.map { RowJson.from(it) }
        list.forEach { rowDao.insert(it) }
        if (FireUpdate) syncService.requireSyncRows(list, Action.add)
    }

    suspend fun updateRows(rows: List<Row>) = io {
        val list = rows.map { RowJson.from(it) }
        list.forEach { rowDao.update(it) }
        // Unlike the other row writes, this method always requests sync.
        syncService.requireSyncRows(list, Action.update)
    }

    suspend fun updateRow(row: Row, FireUpdate: Boolean = true) = io {
        val json = RowJson.from(row)
        rowDao.update(json)
        if (FireUpdate) syncService.requireSyncRows(listOf(json), Action.update)
    }

    suspend fun deleteRows(rows: List<Row>, FireUpdate: Boolean = true) = io {
        // The rows are deleted by refId, and image cleanup is started afterwards.
        val list = rows.map { RowJson.from(it) }
        list.forEach { rowDao.delete(it.refId) }
        if (FireUpdate) syncService.requireSyncRows(list, Action.delete)
        WorkerClearImageTrash.clear()
    }

    /** The whole column list of a card is rewritten in its order, a part of it is updated in place. */
    suspend fun updateColumns(columns: List<Column>) = io {
        // A whole list is recognised only by its count. With 5 stored columns for a card, passing
        // 5 rewrites them in the given order, while passing 2 updates just those 2.
        columns.groupBy { it.cardId }.forEach { (cardId, list) ->
            if (list.size == columnDao.getAllOf(cardId).size) {
                columnDao.deleteAll(cardId)
                list.forEach { columnDao.insert(ColumnJson.from(it)) }
            } else list.forEach { columnDao.update(ColumnJson.from(it)) }
        }
    }

    /** As [updateColumns], for totals. */
    suspend fun updateTotals(totals: List<Total>, updateDateChange: Boolean) = io {
        // Every total is stamped with the change time before grouping.
        if (updateDateChange) totals.forEach { it.dateChange = System.currentTimeMillis() }
        totals.groupBy { it.cardId }.forEach { (cardId, list) ->
            if (list.size == totalDao.getAllOf(cardId).size) {
                totalDao.deleteAll(cardId)
                list.forEach { totalDao.insert(TotalJson.from(it)) }
            } else list.forEach { totalDao.update(TotalJson.from(it)) }
        }
    }

    /** Pages sorted by position, without the templates page; [fillCards] loads their tables, [fillRows] with rows. */
    suspend fun getPageList(fillCards: Boolean, fillRows: Boolean): List<Page> = io {
        (pageDao.getAll() ?: emptyList())
            .filter { it.refId != samplePageId }
            .sortedWith(RepositoryGetPageListInlinedSortByClosure<Page>())
            .onEach { if (fillCards) inflatePage(it, fillRows) }
    }

    /**
     * Loads the page's cards and rows by default. An unknown refId gives null.
     */
    suspend fun getPage(refId: String, fillCards: Boolean = true, fillRows: Boolean = true): Page? = io {
        pageDao.getById(refId)?.also { if (fillCards) inflatePage(it, fillRows) }
    }

    private suspend fun inflatePage(page: Page, fillRows: Boolean) {
        // Each card is loaded with columns and totals, and with rows only on request. The cards
        // are then sorted.
        val cards = cardDao.getAllOf(page.refId).map { json ->
            json.card().also {
                inflateCard(it, true, fillRows, true)
                it.update()
            }
        }.sortedWith(RepositoryInflatePageInlinedSortedByClosure<Card>())
        // The page's card list is cleared first, and each entry is created inside main before it
        // is added.
        page.cards.clear()
        cards.forEach { page.cards.add(main(RepositoryInflatePageClosure2x1(it))) }
    }

    /** [addCards]: also stores the tables the page holds. */
    suspend fun addPage(page: Page, addCards: Boolean = false, FireUpdate: Boolean = true) = io {
        pageDao.insert(page)
        // The page's cards keep their ids, and the same FireUpdate choice is passed on to them.
        if (addCards) page.cards.forEach { data -> data.value?.let { addCard(it, FireUpdate, false) } }
        if (FireUpdate) syncService.requireSyncPage(page, Action.add)
    }

    suspend fun updatePage(page: Page, FireUpdate: Boolean = true) = io {
        pageDao.update(page)
        if (FireUpdate) syncService.requireSyncPage(page, Action.update)
    }

    suspend fun deletePage(page: Page, FireUpdate: Boolean = true) = io {
        pageDao.delete(page.refId)
        if (FireUpdate) syncService.requireSyncPage(page, Action.delete)
    }

    /** Pages of a backup with their tables: existing pages are updated, their tables written anew. */
    suspend fun importPages(pages: List<Page>) = io {
        pages.forEach { page ->
            if (pageDao.getById(page.refId) == null) addPage(page) else updatePage(page)
            page.cards.forEach { data ->
                data.value?.let { card ->
                    replaceCard(card)
                    // After each card is written anew, sync is requested for it as an add.
                    syncService.requireSyncCard(card.refId, Action.add)
                }
            }
        }
    }

    suspend fun addUserInfo(key: String, value: String) = io { userInfoDao.add(UserInfo(key, value)) }
}
