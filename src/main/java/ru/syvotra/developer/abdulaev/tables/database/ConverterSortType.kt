package ru.syvotra.developer.abdulaev.tables.database

import androidx.room.TypeConverter
import ru.syvotra.developer.abdulaev.tables.model.SortPref

class ConverterSortType {

    @TypeConverter
    fun fromSortType(type: SortPref.SortType): String {
        return type.name
    }

    @TypeConverter
    fun toSortType(type: String): SortPref.SortType {
        return SortPref.SortType.valueOf(type)
    }

}
