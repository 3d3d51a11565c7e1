package ru.syvotra.developer.abdulaev.tables.activity

import java.util.concurrent.atomic.AtomicBoolean

import ru.syvotra.developer.abdulaev.tables.R

private val isShownTagKey = R.id.isShown
var isBackStack = AtomicBoolean(false)
