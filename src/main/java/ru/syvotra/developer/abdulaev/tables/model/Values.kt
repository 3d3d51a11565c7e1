package ru.syvotra.developer.abdulaev.tables.model

import androidx.core.graphics.ColorUtils

fun addAlpha(color: Int, alpha: Int = 150) = ColorUtils.setAlphaComponent(color, alpha)
