/*
 * Given a new and an old page name, it adds only the new name as a page and always returns true.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

class MainActivityViewModelInitializerClosure1x5x1(private val activity: MainActivity) : (String, String) -> Boolean {
    override fun invoke(newPageName: String, oldPageName: String): Boolean {
        activity.viewModel.uiFunctions.addPage.invoke(newPageName)
        return true
    }
}
