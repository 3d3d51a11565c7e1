package ru.syvotra.developer.abdulaev.tables.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import ru.syvotra.developer.abdulaev.tables.database.entities.CardJson
import ru.syvotra.developer.abdulaev.tables.database.entities.ColumnJson
import ru.syvotra.developer.abdulaev.tables.database.entities.FireFileInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList
import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.database.entities.RowJson
import ru.syvotra.developer.abdulaev.tables.database.entities.TotalJson
import ru.syvotra.developer.abdulaev.tables.database.entities.UserInfo

@androidx.room.Database(
    entities = [
        ColumnJson::class, CardJson::class,
        HintList.Hint::class, HintList::class,
        FireSaveInfo::class, FireFileInfo::class,
        TotalJson::class, Page::class,
        UserInfo::class, RowJson::class,
    ],
    version = 6
)

@TypeConverters(
    Converter::class, ConverterSortType::class,
    ConverterColumnType::class, ConverterFireItemClass::class,

    )
abstract class Database : RoomDatabase() {

    abstract fun columnDao(): ColumnDao

    abstract fun cardDao(): CardDao

    abstract fun hintDao(): HintDao

    abstract fun sampleDao(): SampleDao

    abstract fun fireSaveInfoDao(): FireSaveInfoDao

    abstract fun fireStorageInfoDao(): FireStorageInfoDao

    abstract fun totalDao(): TotalDao

    abstract fun pageDao(): PageDao

    abstract fun userInfoDao(): UserInfoDao

    abstract fun rowDao(): RowDao

    abstract fun hintListDao(): HintListDao



    companion object {

        private var database: Database? = null


        fun create(context: Context): Database {
            if (database == null)
                database = Room.databaseBuilder(
                    context,
                    Database::class.java, "Database.db"
                )
                    .addMigrations(Migrations.MIGRATION_1_2, *Migrations.MIGRATIONS_TO_6)
                    .build()
            return database!!
        }

    }
}
