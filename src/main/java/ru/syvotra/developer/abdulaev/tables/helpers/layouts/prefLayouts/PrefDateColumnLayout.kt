package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import ru.syvotra.developer.abdulaev.tables.PrefCallback
import ru.syvotra.developer.abdulaev.tables.databinding.PrefColumnDateBinding
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.DateColumn
import ru.syvotra.developer.abdulaev.tables.viewmodels.UIFunctions

/**
 * Builds the settings view for date columns: the inherited text-column setup runs first, then the
 * date controls are bound to the first column's pref.
 */
class PrefDateColumnLayout(UIFunctions: UIFunctions.PrefFunctions, column: MutableList<Column>, prefCallback: PrefCallback) : PrefTextColumnLayout(UIFunctions, column, prefCallback) {
    override fun getPrefColumnView(context: Context): View {
        val inflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = PrefColumnDateBinding.inflate(inflater).root
        initBasicPref(view)
       return view
    }

    override fun initBasicPref(view: View) {
        super.initBasicPref(view)

        // This cast is outside any try, so a first column that is not a DateColumn throws.
        val c = columnList[0] as DateColumn
        val pref = c.pref()

        // bind attaches to the view already inflated in getPrefColumnView instead of inflating a
        // second copy.
        val binding = PrefColumnDateBinding.bind(view)
        // Date edits are reported with the whole column list and the flag false.
        initDatePref(pref, binding.datePref){ prefCallback.prefChanged(columnList, false) }


    }


}
