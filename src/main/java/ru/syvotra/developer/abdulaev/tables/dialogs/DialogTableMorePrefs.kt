/*
 * A bottom-sheet menu of actions for one table card, titled with the card's name. A tapped button
 * reports its view id through the "table_options" fragment result and closes the sheet, except
 * that a history id opens PremiumActivity for users without premium when premium is not free. The
 * sheet also closes when refId is missing or a remote update for the same card arrives.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.PremiumActivity
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.databinding.CardMoreSettingsLayoutBinding
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.model.Card

open class DialogTableMorePrefs : DialogBottomSheet() {
    companion object {
        const val RK_TABLE_OPTIONS = "table_options"
        const val PK_ITEM_ID = "item_id"
        fun show(table: Card, fragmentManager: FragmentManager) {
            // Only the card's refId and name are stored in arguments, not the Card itself.
            val dialog = DialogTableMorePrefs().apply { arguments = bundleOf("ref_id" to table.refId, "name" to table.name) }
            dialog.show(fragmentManager, "table_more_menu")
        }
    }

    /**
     * A missing ref_id becomes an empty string, which onCreate treats as invalid.
     */
    private val refId by lazy { arguments?.getString("ref_id") ?: "" }
    private val name by lazy { arguments?.getString("name") ?: "" }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty refId closes the sheet before any view is built.
        if(refId.isEmpty()) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return CardMoreSettingsLayoutBinding.inflate(layoutInflater).apply {
            toolbar.title = name
            share.setOnClickListener(::click)
            rename.setOnClickListener(::click)
            createSample.setOnClickListener(::click)
            setting.setOnClickListener(::click)
            delete.setOnClickListener(::click)
            // Any update of this card closes the menu, as long as the dialog's lifecycle is
            // active.
            fire.updateUiAfterFireItemReceived.observe(this@DialogTableMorePrefs) { fireInfo ->
                if (fireInfo.type == FireSaveInfo.Class.card && fireInfo.refId == refId) {
                    this@DialogTableMorePrefs.dismiss()
                }
            }
        }.root
    }

    private fun click(v: View) {
        // Only the history id is gated. Users who have premium, or who get it free via remote
        // config, fall through to the result below.
        if(v.id == R.id.history && !SharedPref.isPremium() && !app.fireConfig.isPremFree()) {
            startActivity(Intent(activity, PremiumActivity::class.java))
        } else {
            // The receiver tells actions apart by the view id stored under PK_ITEM_ID.
            setFragmentResult(RK_TABLE_OPTIONS, bundleOf(PK_ITEM_ID to v.id))
            dismiss()
        }
    }
}
