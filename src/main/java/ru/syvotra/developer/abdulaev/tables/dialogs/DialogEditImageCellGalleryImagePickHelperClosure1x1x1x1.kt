/*
 * A suspend block that only reinitializes the cell's image viewer after a gallery pick.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import kotlinx.coroutines.CoroutineScope

internal class DialogEditImageCellGalleryImagePickHelperClosure1x1x1x1(private val cell: DialogEditImageCell) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        cell.initImageViewer()
    }
}
