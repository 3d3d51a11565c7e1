package ru.syvotra.developer.abdulaev.tables.dialogs

import ru.syvotra.developer.abdulaev.tables.helpers.CircleImageData
import ru.syvotra.developer.abdulaev.tables.helpers.remove

// Removes the image view from the tab strip and reselects the cover image
internal class DialogEditImageCellImageAdapterRemoveClosure(private val cell: DialogEditImageCell, private val imageData: CircleImageData, private val itemCount: Int, private val adapter: DialogEditImageCell.ImageAdapter) : () -> Unit {
    override fun invoke() {
        cell.binding.tabContainer.remove(imageData.imageView)
        if (itemCount > 0) {
            cell.circleImagesData[adapter.imageValue.cover].selectBlock.invoke()
        }
    }
}
