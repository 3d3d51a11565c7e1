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

    /** Version 2 has the tables of version 6 (the same identity hash), so the step changes nothing; Room checks the tables after it */
    val MIGRATIONS_TO_6: Array<Migration> = (2..5).map {
        object : Migration(it, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {}
        }
    }.toTypedArray()
}
