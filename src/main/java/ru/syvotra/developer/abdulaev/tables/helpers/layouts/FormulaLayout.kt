package ru.syvotra.developer.abdulaev.tables.helpers.layouts

const val multiplyChar = " \u00d7 "

const val subtractChar = " \u2212 "
