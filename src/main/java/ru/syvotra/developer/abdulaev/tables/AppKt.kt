/*
 * Top-level shared objects used across the app: a Gson with a custom Column deserializer,
 * accessors that reach the App instance and its repository through splitties appCtx, a lazily
 * built Fire, one CopyFields, and the display size.
 */
@file:JvmName("AppKt")

package ru.syvotra.developer.abdulaev.tables

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import ru.syvotra.developer.abdulaev.tables.database.Repository
import ru.syvotra.developer.abdulaev.tables.helpers.CopyFields
import ru.syvotra.developer.abdulaev.tables.helpers.DisplayParam
import ru.syvotra.developer.abdulaev.tables.helpers.JsonDeserializerWithColumn
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.services.Fire

import splitties.init.appCtx

val gson: Gson = GsonBuilder()
    .registerTypeAdapter(Column::class.java, JsonDeserializerWithColumn()).create()
val app: App get() = appCtx as App
val repo: Repository get() = app.repository
val fire: Fire by lazy { Fire() }
val copyFields = CopyFields()
var displayParam: DisplayParam = DisplayParam(0, 0)
