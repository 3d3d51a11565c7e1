/*
 * Handles a total click by clearing the view model's current selection and then selecting the
 * total at the given index.
 */
package ru.syvotra.developer.abdulaev.tables.activity

class CommonPrefCardActivitySetClickTotalsClosure1x1(
    private val activity: CommonPrefCardActivity
) : (Boolean, Int) -> Unit {
    override fun invoke(selected: Boolean, index: Int) {
        activity.viewModel.unSelect()
        activity.selectTotal(index)
    }
}
