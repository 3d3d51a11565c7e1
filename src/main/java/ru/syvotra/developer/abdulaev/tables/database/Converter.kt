package ru.syvotra.developer.abdulaev.tables.database

import androidx.room.TypeConverter
import ru.syvotra.developer.abdulaev.tables.model.DirectionVer

class Converter {

    @TypeConverter
    fun fromSortMethod(directionVer: DirectionVer): String {
        return directionVer.name
    }

    @TypeConverter
    fun toSortMethod(enum: String): DirectionVer {
        return DirectionVer.valueOf(enum)
    }


}
