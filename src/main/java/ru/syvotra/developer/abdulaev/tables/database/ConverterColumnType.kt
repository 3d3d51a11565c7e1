package ru.syvotra.developer.abdulaev.tables.database

import androidx.room.TypeConverter
import ru.syvotra.developer.abdulaev.tables.model.ColumnType

class ConverterColumnType {
    @TypeConverter
    fun fromColumnType(type: ColumnType): String {
        return type.name
    }

    @TypeConverter
    fun toColumnType(type: String): ColumnType {
        return ColumnType.valueOf(type)
    }
}
