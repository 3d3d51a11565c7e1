/*
 * Pairs an image view and a name with its selection action.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.widget.ImageView

class CircleImageData(
    val imageView: ImageView,
    val name: String,
    val selectBlock: () -> Unit,
)
