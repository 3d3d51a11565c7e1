/*
 * Shows a non-cancelable choice dialog built in code with Splitties view DSL: a message, a button
 * that opens PremiumActivity, and a centered text link to keep using the app with ads. Both
 * choices set SharedPref.adsSorryIsShow to true before dismissing, so either path records that the
 * message was seen. Callers open it through the companion show function.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.PremiumActivity
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.setSelectableItemBackground
import splitties.dimensions.dip
import splitties.resources.color
import splitties.resources.colorSL
import splitties.views.dsl.core.add
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.padding

class AdsInfoDialog : DialogFragment() {

    override
    fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back press and outside taps cannot close the dialog, so it can only be left through one
        // of the two actions below, and each of them sets the flag.
        isCancelable = false
        val builder = MaterialAlertDialogBuilder(requireActivity(),  R.style.MaterialAlertDialog_rounded)

        requireContext().verticalLayout {
            padding = dip(16)

            add(textView {
                textSize = 16f
                setTextColor(context.color(R.color.textColorPrimary))
                setText(R.string.ads_sorry_message)
            }, LinearLayout.LayoutParams(matchParent, wrapContent).apply { bottomMargin = dip(16) })

            // Added without explicit params, so the vertical LinearLayout gives the button its
            // default match-parent width and wrap-content height.
            addView(MaterialButton(requireContext()).apply {
                isAllCaps = false
                textSize = 16f
                backgroundTintList = context.colorSL(R.color.md_blue_800)
                text = context.getString(R.string.go_to_prem)
                cornerRadius = dip(40)
                setOnClickListener {
                    // The flag is stored before the activity starts and the dialog closes, so it
                    // is saved whether or not the user buys premium.
                    SharedPref.adsSorryIsShow = true
                    startActivity(Intent(activity, PremiumActivity::class.java))
                    dismiss()
                }
            })

            add(textView {
                textSize = 16f
                setPadding(dip(12), dip(12), dip(12), 8)
                setTextColor(context.color(R.color.textColorSecondary))
                text = context.getString(R.string.continue_with_ads)
                setOnClickListener {
                    // Sets the same flag as the premium button but only dismisses, leaving ads on.
                    SharedPref.adsSorryIsShow = true
                    dismiss()
                }
                gravity = Gravity.CENTER
                setSelectableItemBackground()
            }, LinearLayout.LayoutParams(wrapContent, wrapContent).apply { gravity = Gravity.CENTER; weight = 0f })
        }.also {
            // The layout is attached to the builder before create() below, so the dialog shows
            // this custom content.
            builder.setView(it)
        }

        return builder.create()
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // The "ads_info" tag is the name under which the fragment manager registers this
            // dialog.
            AdsInfoDialog().show(fragmentManager, "ads_info")
        }
    }
}
