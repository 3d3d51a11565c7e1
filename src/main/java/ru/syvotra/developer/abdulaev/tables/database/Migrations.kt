/*
 * Holds Room schema migrations. Version 1 to 2 drops the FireItemInfo table and creates
 * FireSaveInfo with three required text columns and an autoincrementing integer id; the dropped
 * table's rows are lost because nothing is copied.
 */
package ru.syvotra.developer.abdulaev.tables.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object Migrations {
    val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE FireItemInfo")
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS FireSaveInfo " +
                        "(" +
                        "refId TEXT NOT NULL, " +
                        "type TEXT NOT NULL, " +
                        "fireAction TEXT NOT NULL, " +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                        ")"
            )
        }
    }
}
