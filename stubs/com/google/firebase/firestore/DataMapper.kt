// Part of the Firestore stand-in: turns written values into plain document data (Long, Double, String,
// Boolean, List, Map; enums by name; objects field by field, skipping @Exclude) and back into objects.
package com.google.firebase.firestore

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement

internal object DataMapper {

    private val gson: Gson = GsonBuilder()
        .serializeNulls()
        .setExclusionStrategies(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                if (f.getAnnotation(Exclude::class.java) != null) return true
                val suffix = f.name.replaceFirstChar { it.uppercaseChar() }
                return f.declaringClass.declaredMethods.any {
                    (it.name == "get$suffix" || it.name == "is$suffix" || it.name == f.name) &&
                        it.parameterCount == 0 && it.isAnnotationPresent(Exclude::class.java)
                }
            }

            override fun shouldSkipClass(clazz: Class<*>) = false
        })
        .create()

    fun toData(value: Any): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        return plain(value) as? Map<String, Any?>
            ?: throw IllegalArgumentException("A document must be a map or an object: $value")
    }

    fun plain(value: Any?): Any? = when (value) {
        null, is String, is Boolean -> value
        is Double, is Float -> (value as Number).toDouble()
        is Number -> value.toLong()
        is Enum<*> -> value.name
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap()) { (k, v) -> k.toString() to plain(v) }
        is Iterable<*> -> value.map { plain(it) }
        is Array<*> -> value.map { plain(it) }
        else -> fromJson(gson.toJsonTree(value))
    }

    private fun fromJson(json: JsonElement): Any? = when {
        json.isJsonNull -> null
        json.isJsonObject -> json.asJsonObject.entrySet().associateTo(LinkedHashMap()) { (k, v) -> k to fromJson(v) }
        json.isJsonArray -> json.asJsonArray.map { fromJson(it) }
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        json.asJsonPrimitive.isString -> json.asString
        else -> json.asNumber.toString().let { if (it.any { c -> c == '.' || c == 'e' || c == 'E' }) it.toDouble() else it.toLong() }
    }

    fun <T> convert(value: Any?, clazz: Class<T>): T? = when {
        value == null -> null
        clazz.isInstance(value) -> clazz.cast(value)
        else -> gson.fromJson(gson.toJsonTree(value), clazz)
    }

    fun hasField(data: Map<String, Any?>, path: String): Boolean {
        val parent = path.substringBeforeLast('.', "")
        val map = if (parent.isEmpty()) data else field(data, parent) as? Map<*, *> ?: return false
        return map.containsKey(path.substringAfterLast('.'))
    }

    fun field(data: Map<String, Any?>, path: String): Any? =
        path.split('.').fold(data as Any?) { current, key -> (current as? Map<*, *>)?.get(key) }

    fun valuesEqual(a: Any?, b: Any?): Boolean =
        if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b

    // Writes each dotted field path into a copy of the data
    fun merge(data: Map<String, Any?>, fields: Map<String, Any?>): Map<String, Any?> {
        val result = LinkedHashMap(data)
        fields.forEach { (path, value) ->
            val keys = path.split('.')
            var map: MutableMap<String, Any?> = result
            keys.dropLast(1).forEach { key ->
                @Suppress("UNCHECKED_CAST")
                val next = LinkedHashMap((map[key] as? Map<String, Any?>).orEmpty())
                map[key] = next
                map = next
            }
            map[keys.last()] = value
        }
        return result
    }
}
