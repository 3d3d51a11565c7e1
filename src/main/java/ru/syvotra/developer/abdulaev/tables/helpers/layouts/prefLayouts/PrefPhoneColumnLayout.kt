/*
 * Settings panel for phone columns that supplies its own layout and leaves all control wiring and
 * change reporting to the inherited text-column logic.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import ru.syvotra.developer.abdulaev.tables.PrefCallback
import ru.syvotra.developer.abdulaev.tables.databinding.PrefColumnPhoneBinding
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.viewmodels.UIFunctions

class PrefPhoneColumnLayout(UIFunctions: UIFunctions.PrefFunctions,
                             column: List<Column>,
                             prefCallback: PrefCallback
) : PrefTextColumnLayout(UIFunctions, column, prefCallback) {

    /**
     * Inflates without a parent and runs initBasicPref on the root before returning it, so the
     * view comes back with the inherited listeners already attached.
     */
    override fun getPrefColumnView(context: Context): View {
        val binding = PrefColumnPhoneBinding.inflate(context.getSystemService(Context
            .LAYOUT_INFLATER_SERVICE
                ) as LayoutInflater)
        val root = binding.root
        return root.also { initBasicPref(it) }
    }
}
