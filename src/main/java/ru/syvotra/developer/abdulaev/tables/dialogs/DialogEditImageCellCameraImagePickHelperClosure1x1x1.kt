/*
 * Runs as a suspend block with a CoroutineScope receiver. It puts the picture name at index 0 of
 * the shared image list, so the newest image comes first. The viewer refresh runs even when the
 * list is absent. The cast fails if name is not a String.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.helpers.compressImage
import ru.syvotra.developer.abdulaev.tables.helpers.pictureFile

// Adds the captured picture to the cell, compresses it and refreshes the viewer
internal class DialogEditImageCellCameraImagePickHelperClosure1x1x1(private val name: Any?, private val cell: DialogEditImageCell) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DialogEditImageCell.data?.imageValue?.add(0, name as String)
        val activity = cell.requireActivity()
        val imageFile = pictureFile(name as String)
        activity.compressImage(imageFile)
        cell.initImageViewer()
    }
}
