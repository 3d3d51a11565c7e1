/*
 * Shows an image cell value in the ImageView held as the FrameLayout's first child, with the
 * display mode taken from the PrefImage setting, and the drawing is posted to that view.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import ru.syvotra.developer.abdulaev.tables.ProvideValueProperty
import ru.syvotra.developer.abdulaev.tables.model.PrefImage

class ImageCellViewControl(provideValueProperty: ProvideValueProperty) :
    CellViewControlImpl(provideValueProperty) {

    override fun display(view: View, value: String) {
        val setting = provideValueProperty.typePref as PrefImage
        ((view as FrameLayout).getChildAt(0) as ImageView).postWith {
            if (value.isBlank()) GlideHelper.putImage(this, value, setting.imageViewMode)
            else {
                // A non-blank value is a file path, and the view's context must be an
                // AppCompatActivity or this cast throws.
                val activity = view.context as AppCompatActivity
                GlideHelper.putImageOnProgress(activity, this, File(value), setting.imageViewMode)
            }
        }
    }
}
