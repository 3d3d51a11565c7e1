/*
 * Base for settings screens. It gives each screen a view model shared at activity scope,
 * navigation that swaps fragments with animations and back-stack entries, action-bar titling, and
 * launching FaqActivity. Two extension properties reach the hosting BasicActivity and its abm.
 */
package ru.syvotra.developer.abdulaev.tables.settings

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.BasicActivity
import ru.syvotra.developer.abdulaev.tables.activity.FaqActivity
import ru.syvotra.developer.abdulaev.tables.services.local_broadcast.ActivityBroadcastManager
import ru.syvotra.developer.abdulaev.tables.viewmodels.SettingViewModel

abstract class CommonSettingFragment : Fragment() {
    /**
     * activityViewModels scopes the instance to the host activity, so every settings fragment in
     * it sees the same SettingViewModel. The lazy wrapper delays the lookup until first use.
     */
    protected val viewModel: SettingViewModel by lazy { activityViewModels<SettingViewModel>().value }

    fun replace(fragment: Fragment, name: String) {
        val t = parentFragmentManager.beginTransaction()
        t.setCustomAnimations(
            R.anim.fragment_show,
            R.anim.fragment_hide,
            R.anim.fragment_prev_show,
            R.anim.fragment_prev_hide
        )
        t.replace(R.id.fragmentContainer, fragment, name)
        // The same name serves as tag and back-stack entry, so Back undoes this replacement using
        // the two prev animations.
        t.addToBackStack(name)
        t.commit()
    }

    fun setTitle(resId: Int) {
        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(resId)
    }

    fun startVideoExampleActivity(faqType: FaqActivity.FaqType) {
        val intent = Intent(activity, FaqActivity::class.java)
        // The enum's name string, not the enum itself, travels under the "infoType" key.
        intent.putExtra("infoType", faqType.name)
        startActivity(intent)
    }
}

/**
 * requireActivity throws when the fragment is detached, and the cast fails if the host is not a
 * BasicActivity.
 */
val Fragment.basicActivity: BasicActivity get() = requireActivity() as BasicActivity
val Fragment.abm: ActivityBroadcastManager get() = basicActivity.abm
