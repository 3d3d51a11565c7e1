/*
 * Looks up the fragment tagged share_tables; only when it is a DialogShare does it clear isClick
 * and call doShare with id.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import ru.syvotra.developer.abdulaev.tables.activity.BasicActivity

class DialogShareShareTypeClickClosure(private val id: Int): Function1<BasicActivity, Unit> {
    override fun invoke(basicActivity: BasicActivity) {
        val fragment = basicActivity.supportFragmentManager.findFragmentByTag("share_tables")
        if (fragment is DialogShare) {
            fragment.isClick = false
            fragment.doShare(id)
        }
    }
}
