/*
 * Builds the settings view for a list of columns of one type and wires the controls every type
 * shares. The extension function at the end picks a subclass by ColumnType; each subclass inflates
 * its own layout and calls initBasicPref, which hooks the reset button and the background-colour
 * control. Values are read from the first column, and changes go back through
 * PrefCallback.prefChanged with the whole list. The colour handler is kept in
 * UIFunctions.backColorChanged, so the dialog and any other caller of that field share one path
 * for tinting the icon and saving the colour.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import android.content.Context
import android.view.View
import android.widget.TextView

import ru.syvotra.developer.abdulaev.tables.PrefCallback
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CommonCardActivity
import ru.syvotra.developer.abdulaev.tables.dialogs.colorDialog
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.model.ImageColumn
import ru.syvotra.developer.abdulaev.tables.model.SwitchColumn
import ru.syvotra.developer.abdulaev.tables.viewmodels.UIFunctions

abstract class PrefColumnLayout(val UIFunctions: UIFunctions.PrefFunctions, val columnList: List<Column>,
                                val prefCallback: PrefCallback)  {

    abstract fun getPrefColumnView(context: Context): View

    /**
     * The reset button is optional in a layout, so a missing view just leaves nothing bound.
     */
    private fun initToolbarButtons(view: View) {
        view.findViewById<View>(R.id.reset)?.setOnClickListener {
            columnList.forEach { column ->
                column.setDefaultPref()
            }
            // Reset is reported with true, unlike ordinary edits, which subclasses report with
            // false.
            prefCallback.prefChanged(columnList, true)
            // Because initBasicPref is open, a subclass override runs here as well, so its own
            // controls are rebuilt from the reset values.
            initBasicPref(view)
        }
    }


    /**
     * A missing backColor view, an empty list or any other failure in the colour setup is logged
     * and swallowed, leaving the colour control unbound.
     */
    open fun initBasicPref(view: View){
        initToolbarButtons(view)

        try {
            val tvBackColor = view.findViewById<TextView>(R.id.backColor)!!
            val c = columnList[0]
            val pref = c.defaultCellTextPref
            // post puts the tint on the view's message queue, so it runs after the current setup
            // returns.
            tvBackColor.post {
                tvBackColor.compoundDrawables.forEach { icu ->
                    if (icu != null) {
                        icu.setTint(pref.backColor)
                    }
                }
            }
            // The new colour is applied only to the first column: switch and image columns keep it
            // on the column itself, others in its default cell text pref.
            UIFunctions.backColorChanged = { newColor ->

                tvBackColor?.compoundDrawables?.forEach { icu ->
                    if (icu != null) {
                        icu.setTint(newColor)
                    }
                }
                when (c) {
                    is SwitchColumn -> {
                        c.backgroundColor = newColor
                    }
                    is ImageColumn -> {
                        c.backgroundColor = newColor
                    }
                    else -> {
                        pref.backColor = newColor
                    }
                }
            }
            tvBackColor.setOnClickListener {
                // The colour dialog is shown on the hosting CommonCardActivity; this cast runs
                // outside the try and throws if the context is another type.
                val c = view.context as CommonCardActivity
                // A stored colour of 0 is passed to the dialog as -1, and the chosen colour goes
                // through backColorChanged so tinting and saving stay in one place.
                colorDialog(if (pref.backColor == 0) -1 else pref.backColor)
                { newColor ->

                    UIFunctions.backColorChanged(newColor)

                }.show(c)
            }
        } catch (ex: Exception) {
            logD("___tryCatch ex: ${ex.fillInStackTrace()}")
        }
    }





}

/**
 * The when covers every ColumnType with no else branch, so a new enum value needs a branch here
 * before this compiles.
 */
fun Context.getPrefColumnLayout(UIFunctions: UIFunctions.PrefFunctions, columns: MutableList<Column>, columnType: ColumnType, prefCallback: PrefCallback) :View {
    val pref = when(columnType){
        ColumnType.NUMERATION -> PrefNumerationColumnLayout(UIFunctions, columns, prefCallback)
        ColumnType.TEXT -> PrefTextColumnLayout(UIFunctions, columns, prefCallback)
        ColumnType.NUMBER -> PrefNumberColumnLayout(UIFunctions, columns, prefCallback)
        ColumnType.PHONE -> PrefPhoneColumnLayout(UIFunctions, columns, prefCallback)
        ColumnType.DATE -> PrefDateColumnLayout(UIFunctions, columns, prefCallback)
        ColumnType.SWITCH -> PrefSwitchColumnLayout(UIFunctions, columns, prefCallback)
        ColumnType.IMAGE -> PrefImageColumnLayout(UIFunctions, columns, prefCallback)
    }

    return pref.getPrefColumnView(this)
}
