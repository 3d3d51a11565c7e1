/*
 * Helpers on the shared gson: clone copies a value through a JSON round trip, equalByGson compares
 * two values by their JSON text, and toJson serializes.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import ru.syvotra.developer.abdulaev.tables.gson

const val column_cast_gson = "cast_name"

inline fun <reified T> T.clone(): T {
    val string = gson.toJson(this, T::class.java)
    return gson.fromJson(string, T::class.java)
}

inline infix fun <reified T> T.equalByGson(equalObject:T): Boolean {
    return gson.toJson(equalObject, T::class.java) == gson.toJson(this, T::class.java)
}

fun Any.toJson(): String {
    return gson.toJson(this)
}
