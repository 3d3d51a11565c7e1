package ru.syvotra.developer.abdulaev.tables.helpers.layouts

import android.view.View
import android.widget.TextView

import ru.syvotra.developer.abdulaev.tables.databinding.FormulaSymbolsBinding

internal class FormulaLayoutCompanionInitClickOperationClickClosure(
    private val symbolsBinding: FormulaSymbolsBinding,
    private val callBack: (Char) -> Unit
) : (View) -> Unit {
    /**
     * Every bound view must be a TextView with non-empty text, or the cast or symbol[0] throws.
     * Only the first character is passed on.
     */
    override fun invoke(view: View) {

        // The subtract and multiply buttons show display glyphs, so they are mapped to plain operators
        val text = (view as TextView).text.toString()
        val withSubtract = if (view == symbolsBinding.subtract) "-" else text
        val symbol = if (view == symbolsBinding.multiply) "*" else withSubtract

        callBack(symbol[0])
    }
}
