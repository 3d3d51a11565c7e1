/*
 * Handles the result of adding a page. A null page shows a toast that a tab with that name exists;
 * otherwise the pager and tabs are relinked and the last tab (tabCount - 1) is selected as the new
 * one.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.helpers.toast

class MainActivityInitFunctionsClosure1x1(private val activity: MainActivity) : Function1<Page?, Unit> {
    override fun invoke(page: Page?) {
        if (page == null) activity.toast(R.string.tab_with_name_exists)
        else {
            activity.linkViewPagerAndTabs()
            activity.selectTab(activity.binding.tabs.tabCount - 1)
        }
    }
}
