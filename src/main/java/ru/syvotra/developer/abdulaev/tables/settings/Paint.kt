/*
 * Settings screen for three paint options stored in SharedPref.Setting.Paint: hint layout,
 * floating button and scroll button. Each switch starts from its stored value. Tapping the
 * surrounding row flips the value, saves it and then updates the switch, so the preference and the
 * switch stay in step. The info buttons open FaqActivity on the matching example, and onResume
 * sets the action-bar title.
 */
package ru.syvotra.developer.abdulaev.tables.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.FaqActivity
import ru.syvotra.developer.abdulaev.tables.databinding.SettingPaintBinding
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref

class Paint : CommonSettingFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = SettingPaintBinding.inflate(layoutInflater).apply {

        //region hintLayout
        showHintLayoutSwitch.isChecked = SharedPref.Setting.Paint.showHintLayout
        showHintLayout.setOnClickListener {
            // The new value comes from the switch's current state, so a checked switch yields
            // false, which is saved before the switch is redrawn. The same pattern repeats for the
            // other two rows.
            val isChecked = !showHintLayoutSwitch.isChecked
            SharedPref.Setting.Paint.showHintLayout = isChecked
            showHintLayoutSwitch.isChecked = isChecked
        }
        //endregion

        //region floatingButton
        floatingButtonSwitch.isChecked = SharedPref.Setting.Paint.useFbButton
        useFbButton.setOnClickListener {
            val isChecked = !floatingButtonSwitch.isChecked
            SharedPref.Setting.Paint.useFbButton = isChecked
            floatingButtonSwitch.isChecked = isChecked
        }
        //endregion

        //region scrollButton
        scrollButtonSwitch.isChecked = SharedPref.Setting.Paint.scrollButton
        scrollButton.setOnClickListener {
            val isChecked = !scrollButtonSwitch.isChecked
            SharedPref.Setting.Paint.scrollButton = isChecked
            scrollButtonSwitch.isChecked = isChecked
        }
        //endregion

        //region video examples
        showHintLayoutInfo.setOnClickListener {
            startVideoExampleActivity(FaqActivity.FaqType.showHintLayout)
        }
        useFbButtonInfo.setOnClickListener {
            startVideoExampleActivity(FaqActivity.FaqType.useFbButton)
        }
        scrollButtonInfo.setOnClickListener {
            startVideoExampleActivity(FaqActivity.FaqType.scrollButton)
        }
        //endregion

    }.root

    override fun onResume() {
        // The title is set on every resume, so it comes back when returning from another screen
        // that changed it.
        setTitle(R.string.paint_table)
        super.onResume()
    }
}
