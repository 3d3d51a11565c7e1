/*
 * Shows a bottom sheet holding the host activity's preference layout for the current card, and
 * keeps the activity's total-amount container above the sheet while a non-column element is
 * selected. It starts watching the card for remote changes before building the layout.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.syvotra.developer.abdulaev.tables.activity.CommonPrefCardActivity
import ru.syvotra.developer.abdulaev.tables.helpers.observeCardChangesFromFire
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.ElementType

class DialogElementPref : DialogBottomSheet() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val act = requireActivity() as CommonPrefCardActivity
        val viewModel = act.viewModel
        // With no card, nothing is observed and the sheet gets a null view.
        val vg = viewModel.rawCard?.let { card ->
            observeCardChangesFromFire(this, card.refId, card.pageId)
            act.prefLayout(card)
        }
        val elementControlContainer = act.binding.totalAmountViewContainer
        val containerHeight = elementControlContainer.height
        val elementSelected =
            viewModel.prefSelectedControl.elementPref.selectedElementList.any { it.elementType != ElementType.COLUMN }
        when (elementSelected) {
            true -> {
                // Posting waits for the layout pass, so vg.height is measured before use.
                vg?.post {
                    elementControlContainer.animate()
                        .translationY(-vg.height.toFloat())
                }

                // For example, sheet top at 1200 and container height 150 put the container at y =
                // 1050.
                setDialogPositionListener { position ->
                    elementControlContainer.y = position - containerHeight
                }// fixme этот элемент лучше бы хранить в CommonPref...
            }
            else -> {}
        }// fixme этот подход вторгается в чужую зону ответсвеннсоти - ElementPref

        // Resets the offset on dismiss even if it was never moved.
        addDismissListener {
            elementControlContainer
                .animate()
                .translationY(0f)
        }

        return vg
    }
}
