/*
 * Defines the Room database for the app's pages, cards, rows, totals, columns, hints, user info
 * and file/save bookkeeping, and hands out one data-access object per kind of record. When the
 * database is first built, createOpenHelper wires a RoomOpenHelper delegate that creates, drops,
 * opens and validates the ten tables. createInvalidationTracker lists the same ten tables so
 * observers hear about changes. clearAllTables empties them in a single transaction. Each DAO
 * getter builds its implementation lazily around this instance and caches it in a volatile field,
 * so every caller shares that one object.
 */
package ru.syvotra.developer.abdulaev.tables.database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class Database_Impl extends Database {
  // Each volatile DAO field starts null and is set once by its getter under a lock on this
  // instance. Because the field is volatile, another thread that reads it without the lock sees a
  // fully built object.
  private volatile UserInfoDao _userInfoDao;

  private volatile FireStorageInfoDao _fireStorageInfoDao;

  private volatile FireSaveInfoDao _fireSaveInfoDao;

  private volatile PageDao _pageDao;

  private volatile CardDao _cardDao;

  private volatile SampleDao _sampleDao;

  private volatile ColumnDao _columnDao;

  private volatile RowDao _rowDao;

  private volatile TotalDao _totalDao;

  private volatile HintListDao _hintListDao;

  private volatile HintDao _hintDao;

  // Builds the SQLite open helper that Room drives. The RoomOpenHelper callback made here decides
  // on each open whether the file must be created, migrated or only checked, and then calls back
  // into the delegate below.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 is the schema version this code opens the file at. A file stored at another
    // version goes through RoomOpenHelper's migration path, which calls onPreMigrate before the
    // migrations and onPostMigrate after them.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Runs on an empty database file. Every statement uses IF NOT EXISTS, so a table or index
      // that already exists is left as it is rather than raising an error.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserInfo` (`id` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FireFileInfo` (`fileName` TEXT NOT NULL, `action` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `isUploadInStorage` INTEGER NOT NULL, `progress` INTEGER NOT NULL, PRIMARY KEY(`fileName`))");
        // AUTOINCREMENT makes SQLite keep rising ids in sqlite_sequence, so the id of a deleted
        // row is never handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FireSaveInfo` (`refId` TEXT NOT NULL, `type` TEXT NOT NULL, `fireAction` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Page` (`name` TEXT NOT NULL, `position` INTEGER NOT NULL, `refId` TEXT NOT NULL, `dateCreate` INTEGER NOT NULL, `dateChange` INTEGER NOT NULL, PRIMARY KEY(`refId`))");
        // The index on refId sits beside the primary key on the same column. onValidateSchema
        // expects both, so removing either one here without also removing it there fails
        // validation on the next open.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Page_refId` ON `Page` (`refId`)");
        // Deleting a Page cascades to its CardJson rows, and that delete cascades again to
        // RowJson, TotalJson and ColumnJson through their cardId keys. For example, deleting page
        // "p1" removes card "c1" with pageId "p1" and every row, total and column whose cardId is
        // "c1". This happens only while foreign_keys is ON, which onOpen sets.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CardJson` (`pageId` TEXT NOT NULL, `name` TEXT NOT NULL, `json` TEXT NOT NULL, `innersJson` TEXT NOT NULL, `refId` TEXT NOT NULL, `dateCreate` INTEGER NOT NULL, `dateChange` INTEGER NOT NULL, PRIMARY KEY(`refId`), FOREIGN KEY(`pageId`) REFERENCES `Page`(`refId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CardJson_pageId` ON `CardJson` (`pageId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CardJson_refId` ON `CardJson` (`refId`)");
        // pageId in RowJson, and likewise in TotalJson and ColumnJson, is indexed but has no
        // foreign key. Those rows are removed only by the cascade from their card, not directly
        // from the page.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RowJson` (`json` TEXT NOT NULL, `pageId` TEXT NOT NULL, `cardId` TEXT NOT NULL, `refId` TEXT NOT NULL, `dateCreate` INTEGER NOT NULL, `dateChange` INTEGER NOT NULL, PRIMARY KEY(`refId`), FOREIGN KEY(`cardId`) REFERENCES `CardJson`(`refId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RowJson_pageId` ON `RowJson` (`pageId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RowJson_cardId` ON `RowJson` (`cardId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RowJson_refId` ON `RowJson` (`refId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TotalJson` (`json` TEXT NOT NULL, `pageId` TEXT NOT NULL, `cardId` TEXT NOT NULL, `refId` TEXT NOT NULL, `dateCreate` INTEGER NOT NULL, `dateChange` INTEGER NOT NULL, PRIMARY KEY(`refId`), FOREIGN KEY(`cardId`) REFERENCES `CardJson`(`refId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TotalJson_pageId` ON `TotalJson` (`pageId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TotalJson_cardId` ON `TotalJson` (`cardId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TotalJson_refId` ON `TotalJson` (`refId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ColumnJson` (`json` TEXT NOT NULL, `titlePref` TEXT NOT NULL, `columnPref` TEXT NOT NULL, `pageId` TEXT NOT NULL, `cardId` TEXT NOT NULL, `refId` TEXT NOT NULL, `dateCreate` INTEGER NOT NULL, `dateChange` INTEGER NOT NULL, PRIMARY KEY(`refId`), FOREIGN KEY(`cardId`) REFERENCES `CardJson`(`refId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ColumnJson_pageId` ON `ColumnJson` (`pageId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ColumnJson_cardId` ON `ColumnJson` (`cardId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ColumnJson_refId` ON `ColumnJson` (`refId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HintList` (`listName` TEXT NOT NULL, `type` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `position` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Hint` (`name` TEXT NOT NULL, `value` TEXT NOT NULL, `listId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `position` INTEGER NOT NULL, FOREIGN KEY(`id`) REFERENCES `Hint`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // room_master_table holds a single row under a fixed id. It records the schema identity
        // string that RoomOpenHelper reads back on later opens and compares with the first hash
        // passed at the end of this delegate.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '59afe3d811b36f1bf2303338c5ce1a5a')");
      }

      // Drops every table so the file can be rebuilt from createAllTables. It then tells each
      // registered callback that a destructive migration took place, and all stored data is lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `UserInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `FireFileInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `FireSaveInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `Page`");
        _db.execSQL("DROP TABLE IF EXISTS `CardJson`");
        _db.execSQL("DROP TABLE IF EXISTS `RowJson`");
        _db.execSQL("DROP TABLE IF EXISTS `TotalJson`");
        _db.execSQL("DROP TABLE IF EXISTS `ColumnJson`");
        _db.execSQL("DROP TABLE IF EXISTS `HintList`");
        _db.execSQL("DROP TABLE IF EXISTS `Hint`");
        // mCallbacks is null when the database was built without callbacks, so each loop checks
        // for that first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once, after the tables of a new file have been created. It only forwards the event to
      // the registered callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open connection in the base class field that the other database calls use.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the invalidation tracker on this connection, so that writes to the tables
        // listed in createInvalidationTracker reach observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes the full-text-search sync triggers before migrations run, so a migration does not
      // collide with them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs to be done after a migration; the schema check follows separately.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the schema table by table, in a fixed order, against what the entities expect. The
      // first table that differs stops the check with a failed result, whose message prints the
      // expected layout and the layout found in the file. Later tables are then not checked.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The number passed to each collection is only its starting capacity, chosen to match how
        // many entries it will hold.
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(2);
        // The arguments are name, SQL type, not-null, position in the primary key (0 means not
        // part of it), default value and origin. "id" is 1, the only key column, while "value" is
        // 0.
        _columnsUserInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserInfo = new TableInfo("UserInfo", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        final TableInfo _existingUserInfo = TableInfo.read(_db, "UserInfo");
        // TableInfo.equals compares the columns, foreign keys and indices read from the live file.
        // A column added by hand to the file, or a missing index, therefore makes this test fail.
        if (! _infoUserInfo.equals(_existingUserInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "UserInfo(ru.syvotra.developer.abdulaev.tables.database.entities.UserInfo).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsFireFileInfo = new HashMap<String, TableInfo.Column>(6);
        _columnsFireFileInfo.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFireFileInfo.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFireFileInfo.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFireFileInfo.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFireFileInfo.put("isUploadInStorage", new TableInfo.Column("isUploadInStorage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFireFileInfo.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFireFileInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFireFileInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFireFileInfo = new TableInfo("FireFileInfo", _columnsFireFileInfo, _foreignKeysFireFileInfo, _indicesFireFileInfo);
        final TableInfo _existingFireFileInfo = TableInfo.read(_db, "FireFileInfo");
        if (! _infoFireFileInfo.equals(_existingFireFileInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "FireFileInfo(ru.syvotra.developer.abdulaev.tables.database.entities.FireFileInfo).\n"
                  + " Expected:\n" + _infoFireFileInfo + "\n"
                  + " Found:\n" + _existingFireFileInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsFireSaveInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsFireSaveInfo.put("refId", new TableInfo.Column("refId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFireSaveInfo.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFireSaveInfo.put("fireAction", new TableInfo.Column("fireAction", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The primary-key position is 1 even though id is the last column in the CREATE statement.
        // Key position and column order are separate things.
        _columnsFireSaveInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFireSaveInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFireSaveInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFireSaveInfo = new TableInfo("FireSaveInfo", _columnsFireSaveInfo, _foreignKeysFireSaveInfo, _indicesFireSaveInfo);
        final TableInfo _existingFireSaveInfo = TableInfo.read(_db, "FireSaveInfo");
        if (! _infoFireSaveInfo.equals(_existingFireSaveInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "FireSaveInfo(ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo).\n"
                  + " Expected:\n" + _infoFireSaveInfo + "\n"
                  + " Found:\n" + _existingFireSaveInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsPage = new HashMap<String, TableInfo.Column>(5);
        _columnsPage.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("refId", new TableInfo.Column("refId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("dateCreate", new TableInfo.Column("dateCreate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("dateChange", new TableInfo.Column("dateChange", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPage = new HashSet<TableInfo.Index>(1);
        // The index is not unique and sorts refId in ascending order, matching the CREATE INDEX
        // statement in createAllTables.
        _indicesPage.add(new TableInfo.Index("index_Page_refId", false, Arrays.asList("refId"), Arrays.asList("ASC")));
        final TableInfo _infoPage = new TableInfo("Page", _columnsPage, _foreignKeysPage, _indicesPage);
        final TableInfo _existingPage = TableInfo.read(_db, "Page");
        if (! _infoPage.equals(_existingPage)) {
          return new RoomOpenHelper.ValidationResult(false, "Page(ru.syvotra.developer.abdulaev.tables.database.entities.Page).\n"
                  + " Expected:\n" + _infoPage + "\n"
                  + " Found:\n" + _existingPage);
        }
        final HashMap<String, TableInfo.Column> _columnsCardJson = new HashMap<String, TableInfo.Column>(7);
        _columnsCardJson.put("pageId", new TableInfo.Column("pageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardJson.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardJson.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardJson.put("innersJson", new TableInfo.Column("innersJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardJson.put("refId", new TableInfo.Column("refId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardJson.put("dateCreate", new TableInfo.Column("dateCreate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardJson.put("dateChange", new TableInfo.Column("dateChange", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardJson = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. Their order follows the ON DELETE CASCADE and
        // ON UPDATE NO ACTION clauses of the CardJson statement.
        _foreignKeysCardJson.add(new TableInfo.ForeignKey("Page", "CASCADE", "NO ACTION", Arrays.asList("pageId"), Arrays.asList("refId")));
        final HashSet<TableInfo.Index> _indicesCardJson = new HashSet<TableInfo.Index>(2);
        _indicesCardJson.add(new TableInfo.Index("index_CardJson_pageId", false, Arrays.asList("pageId"), Arrays.asList("ASC")));
        _indicesCardJson.add(new TableInfo.Index("index_CardJson_refId", false, Arrays.asList("refId"), Arrays.asList("ASC")));
        final TableInfo _infoCardJson = new TableInfo("CardJson", _columnsCardJson, _foreignKeysCardJson, _indicesCardJson);
        final TableInfo _existingCardJson = TableInfo.read(_db, "CardJson");
        if (! _infoCardJson.equals(_existingCardJson)) {
          return new RoomOpenHelper.ValidationResult(false, "CardJson(ru.syvotra.developer.abdulaev.tables.database.entities.CardJson).\n"
                  + " Expected:\n" + _infoCardJson + "\n"
                  + " Found:\n" + _existingCardJson);
        }
        final HashMap<String, TableInfo.Column> _columnsRowJson = new HashMap<String, TableInfo.Column>(6);
        _columnsRowJson.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRowJson.put("pageId", new TableInfo.Column("pageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRowJson.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRowJson.put("refId", new TableInfo.Column("refId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRowJson.put("dateCreate", new TableInfo.Column("dateCreate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRowJson.put("dateChange", new TableInfo.Column("dateChange", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRowJson = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRowJson.add(new TableInfo.ForeignKey("CardJson", "CASCADE", "NO ACTION", Arrays.asList("cardId"), Arrays.asList("refId")));
        final HashSet<TableInfo.Index> _indicesRowJson = new HashSet<TableInfo.Index>(3);
        _indicesRowJson.add(new TableInfo.Index("index_RowJson_pageId", false, Arrays.asList("pageId"), Arrays.asList("ASC")));
        _indicesRowJson.add(new TableInfo.Index("index_RowJson_cardId", false, Arrays.asList("cardId"), Arrays.asList("ASC")));
        _indicesRowJson.add(new TableInfo.Index("index_RowJson_refId", false, Arrays.asList("refId"), Arrays.asList("ASC")));
        final TableInfo _infoRowJson = new TableInfo("RowJson", _columnsRowJson, _foreignKeysRowJson, _indicesRowJson);
        final TableInfo _existingRowJson = TableInfo.read(_db, "RowJson");
        if (! _infoRowJson.equals(_existingRowJson)) {
          return new RoomOpenHelper.ValidationResult(false, "RowJson(ru.syvotra.developer.abdulaev.tables.database.entities.RowJson).\n"
                  + " Expected:\n" + _infoRowJson + "\n"
                  + " Found:\n" + _existingRowJson);
        }
        final HashMap<String, TableInfo.Column> _columnsTotalJson = new HashMap<String, TableInfo.Column>(6);
        _columnsTotalJson.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalJson.put("pageId", new TableInfo.Column("pageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalJson.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalJson.put("refId", new TableInfo.Column("refId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalJson.put("dateCreate", new TableInfo.Column("dateCreate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalJson.put("dateChange", new TableInfo.Column("dateChange", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTotalJson = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTotalJson.add(new TableInfo.ForeignKey("CardJson", "CASCADE", "NO ACTION", Arrays.asList("cardId"), Arrays.asList("refId")));
        final HashSet<TableInfo.Index> _indicesTotalJson = new HashSet<TableInfo.Index>(3);
        _indicesTotalJson.add(new TableInfo.Index("index_TotalJson_pageId", false, Arrays.asList("pageId"), Arrays.asList("ASC")));
        _indicesTotalJson.add(new TableInfo.Index("index_TotalJson_cardId", false, Arrays.asList("cardId"), Arrays.asList("ASC")));
        _indicesTotalJson.add(new TableInfo.Index("index_TotalJson_refId", false, Arrays.asList("refId"), Arrays.asList("ASC")));
        final TableInfo _infoTotalJson = new TableInfo("TotalJson", _columnsTotalJson, _foreignKeysTotalJson, _indicesTotalJson);
        final TableInfo _existingTotalJson = TableInfo.read(_db, "TotalJson");
        if (! _infoTotalJson.equals(_existingTotalJson)) {
          return new RoomOpenHelper.ValidationResult(false, "TotalJson(ru.syvotra.developer.abdulaev.tables.database.entities.TotalJson).\n"
                  + " Expected:\n" + _infoTotalJson + "\n"
                  + " Found:\n" + _existingTotalJson);
        }
        final HashMap<String, TableInfo.Column> _columnsColumnJson = new HashMap<String, TableInfo.Column>(8);
        _columnsColumnJson.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnJson.put("titlePref", new TableInfo.Column("titlePref", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnJson.put("columnPref", new TableInfo.Column("columnPref", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnJson.put("pageId", new TableInfo.Column("pageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnJson.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnJson.put("refId", new TableInfo.Column("refId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnJson.put("dateCreate", new TableInfo.Column("dateCreate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnJson.put("dateChange", new TableInfo.Column("dateChange", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysColumnJson = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysColumnJson.add(new TableInfo.ForeignKey("CardJson", "CASCADE", "NO ACTION", Arrays.asList("cardId"), Arrays.asList("refId")));
        final HashSet<TableInfo.Index> _indicesColumnJson = new HashSet<TableInfo.Index>(3);
        _indicesColumnJson.add(new TableInfo.Index("index_ColumnJson_pageId", false, Arrays.asList("pageId"), Arrays.asList("ASC")));
        _indicesColumnJson.add(new TableInfo.Index("index_ColumnJson_cardId", false, Arrays.asList("cardId"), Arrays.asList("ASC")));
        _indicesColumnJson.add(new TableInfo.Index("index_ColumnJson_refId", false, Arrays.asList("refId"), Arrays.asList("ASC")));
        final TableInfo _infoColumnJson = new TableInfo("ColumnJson", _columnsColumnJson, _foreignKeysColumnJson, _indicesColumnJson);
        final TableInfo _existingColumnJson = TableInfo.read(_db, "ColumnJson");
        if (! _infoColumnJson.equals(_existingColumnJson)) {
          return new RoomOpenHelper.ValidationResult(false, "ColumnJson(ru.syvotra.developer.abdulaev.tables.database.entities.ColumnJson).\n"
                  + " Expected:\n" + _infoColumnJson + "\n"
                  + " Found:\n" + _existingColumnJson);
        }
        final HashMap<String, TableInfo.Column> _columnsHintList = new HashMap<String, TableInfo.Column>(4);
        _columnsHintList.put("listName", new TableInfo.Column("listName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHintList.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHintList.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHintList.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHintList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHintList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHintList = new TableInfo("HintList", _columnsHintList, _foreignKeysHintList, _indicesHintList);
        final TableInfo _existingHintList = TableInfo.read(_db, "HintList");
        if (! _infoHintList.equals(_existingHintList)) {
          return new RoomOpenHelper.ValidationResult(false, "HintList(ru.syvotra.developer.abdulaev.tables.database.entities.HintList).\n"
                  + " Expected:\n" + _infoHintList + "\n"
                  + " Found:\n" + _existingHintList);
        }
        final HashMap<String, TableInfo.Column> _columnsHint = new HashMap<String, TableInfo.Column>(5);
        _columnsHint.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHint.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHint.put("listId", new TableInfo.Column("listId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHint.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHint.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHint = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysHint.add(new TableInfo.ForeignKey("Hint", "CASCADE", "CASCADE", Arrays.asList("id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesHint = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHint = new TableInfo("Hint", _columnsHint, _foreignKeysHint, _indicesHint);
        final TableInfo _existingHint = TableInfo.read(_db, "Hint");
        if (! _infoHint.equals(_existingHint)) {
          return new RoomOpenHelper.ValidationResult(false, "Hint(ru.syvotra.developer.abdulaev.tables.database.entities.HintList.Hint).\n"
                  + " Expected:\n" + _infoHint + "\n"
                  + " Found:\n" + _existingHint);
        }
        // The result is valid only when all ten tables have matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "59afe3d811b36f1bf2303338c5ce1a5a", "ca386d072fe3c46f87dbd1b430fd4d67");
    // The helper is tied to the database name taken from the Room configuration, which can be
    // null, and to the callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration decides which SQLite open helper implementation is used.
    // The file is not opened at this point; it is opened on first access.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Watches all ten tables. Because there are no shadow tables and no views, both maps stay empty.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserInfo","FireFileInfo","FireSaveInfo","Page","CardJson","RowJson","TotalJson","ColumnJson","HintList","Hint");
  }

  // Deletes all rows from every table, keeping the schema, and then shrinks the file.
  @Override
  public void clearAllTables() {
    // Fails when called on the main thread, because this work blocks on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // On Lollipop and later, SQLite supports deferring foreign-key checks, so they can stay on.
    // Older versions must switch them off instead.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      // foreign_keys has no effect inside a transaction, so on older versions it is switched off
      // before the transaction begins.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // The deferred checks run only at commit. By then every table is empty, so deleting
        // parents before children cannot fail partway through.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `UserInfo`");
      _db.execSQL("DELETE FROM `FireFileInfo`");
      _db.execSQL("DELETE FROM `FireSaveInfo`");
      // Because of the cascades, this delete already empties CardJson and the tables under it. The
      // later deletes then find few or no rows.
      _db.execSQL("DELETE FROM `Page`");
      _db.execSQL("DELETE FROM `CardJson`");
      _db.execSQL("DELETE FROM `RowJson`");
      _db.execSQL("DELETE FROM `TotalJson`");
      _db.execSQL("DELETE FROM `ColumnJson`");
      _db.execSQL("DELETE FROM `HintList`");
      _db.execSQL("DELETE FROM `Hint`");
      // Without this mark, endTransaction rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      // This runs in the finally block, so the transaction is closed and foreign keys are turned
      // back on even when a delete throws.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Forces the write-ahead log into the main file, so the deleted data no longer remains in
      // the log. The cursor is closed at once because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller is still within an
      // outer one. In that case the file keeps its size.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // No automatic migrations exist, so the empty list leaves any version change to manual
  // migrations or destructive rebuilds.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Returns an empty mutable set because no automatic migration needs a spec class.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO interface to the converter classes its implementation reports needing, so Room
  // can check that they were supplied when the database was built.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserInfoDao.class, UserInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FireStorageInfoDao.class, FireStorageInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FireSaveInfoDao.class, FireSaveInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PageDao.class, PageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CardDao.class, CardDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SampleDao.class, SampleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ColumnDao.class, ColumnDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RowDao.class, RowDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TotalDao.class, TotalDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HintListDao.class, HintListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HintDao.class, HintDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked lazy creation: the unlocked read serves the common case cheaply, and the locked
  // re-check keeps two threads from each building an instance. The same pattern is used by every
  // getter below.
  @Override
  public UserInfoDao userInfoDao() {
    if (_userInfoDao != null) {
      return _userInfoDao;
    } else {
      synchronized(this) {
        // Another thread may have set the field while this one waited for the lock, so it is read
        // again before an instance is created.
        if(_userInfoDao == null) {
          _userInfoDao = new UserInfoDao_Impl(this);
        }
        return _userInfoDao;
      }
    }
  }

  // Returns the single FireStorageInfoDao shared by all callers of this database, created on first
  // use.
  @Override
  public FireStorageInfoDao fireStorageInfoDao() {
    if (_fireStorageInfoDao != null) {
      return _fireStorageInfoDao;
    } else {
      synchronized(this) {
        if(_fireStorageInfoDao == null) {
          _fireStorageInfoDao = new FireStorageInfoDao_Impl(this);
        }
        return _fireStorageInfoDao;
      }
    }
  }

  // Returns the single FireSaveInfoDao, created on first use under the same lock.
  @Override
  public FireSaveInfoDao fireSaveInfoDao() {
    if (_fireSaveInfoDao != null) {
      return _fireSaveInfoDao;
    } else {
      synchronized(this) {
        if(_fireSaveInfoDao == null) {
          _fireSaveInfoDao = new FireSaveInfoDao_Impl(this);
        }
        return _fireSaveInfoDao;
      }
    }
  }

  // Returns the single PageDao, created on first use. It works against the Page table and its
  // cascades.
  @Override
  public PageDao pageDao() {
    if (_pageDao != null) {
      return _pageDao;
    } else {
      synchronized(this) {
        if(_pageDao == null) {
          _pageDao = new PageDao_Impl(this);
        }
        return _pageDao;
      }
    }
  }

  // Returns the single CardDao, created on first use.
  @Override
  public CardDao cardDao() {
    if (_cardDao != null) {
      return _cardDao;
    } else {
      synchronized(this) {
        if(_cardDao == null) {
          _cardDao = new CardDao_Impl(this);
        }
        return _cardDao;
      }
    }
  }

  // Returns the single SampleDao, created on first use. It has no table of its own in this schema.
  @Override
  public SampleDao sampleDao() {
    if (_sampleDao != null) {
      return _sampleDao;
    } else {
      synchronized(this) {
        if(_sampleDao == null) {
          _sampleDao = new SampleDao_Impl(this);
        }
        return _sampleDao;
      }
    }
  }

  // Returns the single ColumnDao, created on first use.
  @Override
  public ColumnDao columnDao() {
    if (_columnDao != null) {
      return _columnDao;
    } else {
      synchronized(this) {
        if(_columnDao == null) {
          _columnDao = new ColumnDao_Impl(this);
        }
        return _columnDao;
      }
    }
  }

  // Returns the single RowDao, created on first use.
  @Override
  public RowDao rowDao() {
    if (_rowDao != null) {
      return _rowDao;
    } else {
      synchronized(this) {
        if(_rowDao == null) {
          _rowDao = new RowDao_Impl(this);
        }
        return _rowDao;
      }
    }
  }

  // Returns the single TotalDao, created on first use.
  @Override
  public TotalDao totalDao() {
    if (_totalDao != null) {
      return _totalDao;
    } else {
      synchronized(this) {
        if(_totalDao == null) {
          _totalDao = new TotalDao_Impl(this);
        }
        return _totalDao;
      }
    }
  }

  // Returns the single HintListDao, created on first use.
  @Override
  public HintListDao hintListDao() {
    if (_hintListDao != null) {
      return _hintListDao;
    } else {
      synchronized(this) {
        if(_hintListDao == null) {
          _hintListDao = new HintListDao_Impl(this);
        }
        return _hintListDao;
      }
    }
  }

  // Returns the single HintDao, created on first use under the same lock as the other getters.
  @Override
  public HintDao hintDao() {
    if (_hintDao != null) {
      return _hintDao;
    } else {
      synchronized(this) {
        if(_hintDao == null) {
          _hintDao = new HintDao_Impl(this);
        }
        return _hintDao;
      }
    }
  }
}
