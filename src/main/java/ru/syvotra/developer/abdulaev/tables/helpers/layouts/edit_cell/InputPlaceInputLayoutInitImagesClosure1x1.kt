/*
 * Makes a chosen image the cell's cover: it runs the image's select block, sets the cover to that
 * name's index in the name list, stores the value and notifies.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import ru.syvotra.developer.abdulaev.tables.helpers.CircleImageData
import ru.syvotra.developer.abdulaev.tables.model.ValueImage

class InputPlaceInputLayoutInitImagesClosure1x1(val inputLayout: InputPlace.InputLayout) : (CircleImageData) -> Unit {

    override fun invoke(it: CircleImageData) {
        it.selectBlock.invoke()
        val cell = inputLayout.cellInfo.cell
        // The image value is parsed again from the cell's source text
        val img = ValueImage.fromJson(cell.source()) as ValueImage
        // A name absent from nameList sets the cover to -1.
        img.cover = img.nameList.indexOf(it.name)
        inputLayout.cellInfo.cell.setTypeValue(img)
        inputLayout.inputCallBack.notifyCellChanged()
    }
}
