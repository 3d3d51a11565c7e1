/*
 * Builds the settings view for image columns: a radio group picks one of two display modes, stored
 * as imageViewMode 0 or 1, and the shared colour and reset controls come from the parent.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import ru.syvotra.developer.abdulaev.tables.PrefCallback
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.databinding.PrefColumnImageBinding
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.ImageColumn
import ru.syvotra.developer.abdulaev.tables.viewmodels.UIFunctions

class PrefImageColumnLayout(UIFunctions: UIFunctions.PrefFunctions, column: MutableList<Column>, prefCallback: PrefCallback) : PrefColumnLayout(UIFunctions, column, prefCallback) {
    override fun getPrefColumnView(context: Context): View {
        val inflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = PrefColumnImageBinding.inflate(inflater)

        val typeRG = binding.imageViewSettingInCellRG

        val pref = (columnList[0] as ImageColumn).pref()
        // The group starts from the first column: 0 checks putImageRB, any other value checks
        // cutImageRB.
        if (pref.imageViewMode == 0){
            typeRG.check(R.id.putImageRB)
        } else {
            typeRG.check(R.id.cutImageRB)
        }
        // The listener is set after the first check, so the starting state neither writes back nor
        // calls prefChanged. Each change is written to every ImageColumn in the list, skipping
        // other types, then reported once.
        typeRG.setOnCheckedChangeListener { group, checkedId ->
            columnList.forEach { column ->
                if(column is ImageColumn){
                    column.pref().imageViewMode = if(checkedId == R.id.putImageRB) 0 else 1
                }
            }
            prefCallback.prefChanged(columnList, false)

        }

        val view = binding.root
        // Shared controls are bound last, on the finished root view.
        initBasicPref(view)

        return view
    }




}
