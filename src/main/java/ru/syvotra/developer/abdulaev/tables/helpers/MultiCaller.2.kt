package ru.syvotra.developer.abdulaev.tables.helpers

import splitties.mainhandler.mainHandler

fun post(main:()->Unit) {
    mainHandler.post { main() }
}
