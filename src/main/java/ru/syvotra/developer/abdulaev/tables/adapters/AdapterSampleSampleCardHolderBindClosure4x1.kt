/*
 * Fills a context menu builder with four entries for one sample card: configure, duplicate, share
 * and delete. The first three pass their work to separate closure objects, each built from the
 * parts it needs: activity, sample, view, adapter or context. Delete is handled inline. It opens a
 * confirmation dialog whose message joins the localized prompt with the sample name in quotes, so
 * "Name" becomes a question such as prompt "Name"?. Only the dialog's positive button runs the
 * deletion closure.
 */
package ru.syvotra.developer.abdulaev.tables.adapters

import android.content.Context
import android.view.View

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CreateCardActivity
import ru.syvotra.developer.abdulaev.tables.dialogs.ChoiceDialog
import ru.syvotra.developer.abdulaev.tables.helpers.menu.ContextMenuHelper
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class AdapterSampleSampleCardHolderBindClosure4x1(
    private val activity: CreateCardActivity,
    private val sample: Card,
    private val view: View,
    private val adapter: AdapterSample,
    private val context: Context,
    private val holder: AdapterSample.SampleCardHolder
) : (ContextMenuHelper.ContextMenuBuilder) -> Unit
{
    override fun invoke(builder: ContextMenuHelper.ContextMenuBuilder)
    {
        builder.add(
            title = R.string.configure,
            resImage = R.drawable.ic_pref_element,
            action = AdapterSampleSampleCardHolderBindClosure4x1x1(activity, sample, view)
        )

        builder.add(
            title = R.string.duplicate,
            resImage = R.drawable.ic_duplicate,
            action = AdapterSampleSampleCardHolderBindClosure4x1x2(adapter, sample)
        )

        builder.add(
            title = R.string.share,
            resImage = R.drawable.ic_share,
            action = AdapterSampleSampleCardHolderBindClosure4x1x3(adapter, sample, context)
        )

        builder.add(
            title = R.string.delete,
            resImage = R.drawable.ic_delete,
            resColorTitle = R.color.colorRedButton
        ) {
            val title = context.getString(R.string.delete_sample)
            // The adapter position is read when delete is tapped, not when the dialog is
            // confirmed, so the deletion closure gets the position from that moment. RecyclerView
            // reports NO_POSITION (-1) if the holder is no longer bound.
            val holderPosition = holder.bindingAdapterPosition

            val dialog = ChoiceDialog.create(
                title = context.getString(R.string.warning),
                message = "$title \"${sample.name}\"?",
                positiveButtonTextRes = R.string.delete,
                negativeButtonTextRes = R.string.cancel,
                colorPositiveRes = R.color.colorRedButton,
                positiveClick = AdapterSampleSampleCardHolderBindClosure4x1x4x1(sample, holderPosition)
            )
            // The dialog is shown through the activity's fragment manager under a fixed tag.
            dialog.show(activity.supportFragmentManager, "delete_sample_wrong")
            return@add true
        }
    }
}
