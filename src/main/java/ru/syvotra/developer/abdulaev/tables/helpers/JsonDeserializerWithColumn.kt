/*
 * Gson deserializer for the polymorphic Column type: it reads the class name stored under
 * column_cast_gson, then lets Gson build that concrete class from the same object.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type
import ru.syvotra.developer.abdulaev.tables.model.Column

class JsonDeserializerWithColumn : JsonDeserializer<Column> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): Column {
        val jsonObject = json.asJsonObject
        val cast = jsonObject[column_cast_gson] as JsonPrimitive
        val realCast = cast.asString
        // An unknown class name becomes a JsonParseException, so callers of Gson see a single
        // failure type.
        val klass: Class<*> = try {
            Class.forName(realCast)
        } catch (e: ClassNotFoundException) {
            throw JsonParseException(e.message)
        }
        return context.deserialize(jsonObject, klass)
    }
}
