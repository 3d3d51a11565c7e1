/*
 * A callback that renames a tab to newName, then relinks the pager and tabs so they agree.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import com.google.android.material.tabs.TabLayout

class MainActivityInitFunctionsClosure4x1x1x1(
    private val tab: TabLayout.Tab,
    private val newName: String,
    private val activity: MainActivity
) : (TabLayout.TabView) -> Unit {
    override fun invoke(tabView: TabLayout.TabView) {
        // The text is set through tab.view.tab, so nothing changes if the view holds no tab.
        tab.view.tab?.text = newName

        activity.linkViewPagerAndTabs()
    }
}
