package ru.syvotra.developer.abdulaev.tables.database

import androidx.room.TypeConverter
import ru.syvotra.developer.abdulaev.tables.database.entities.FireFileInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo

class ConverterFireItemClass {

    @TypeConverter
    fun fromClass(type: FireSaveInfo.Class): String {
        return type.name
    }

    @TypeConverter
    fun toClass(type: String): FireSaveInfo.Class {
        return FireSaveInfo.Class.valueOf(type)
    }

    @TypeConverter
    fun fromAction(type: FireFileInfo.ActionType): String {
        return type.name
    }

    @TypeConverter
    fun fromAction(type: FireSaveInfo.Action): String {
        return type.name
    }

    @TypeConverter
    fun toAction(type: String): FireSaveInfo.Action {
        return FireSaveInfo.Action.valueOf(type)
    }

    @TypeConverter
    fun fromFireType(type: FireFileInfo.FileType): String {
        return type.name
    }

    @TypeConverter
    fun toFireType(type: String): FireFileInfo.FileType {
        return FireFileInfo.FileType.valueOf(type)
    }


    @TypeConverter
    fun toActionType(type: String): FireFileInfo.ActionType {
        return FireFileInfo.ActionType.valueOf(type)
    }



}
