/*
 * A bottom sheet lets the user pick an output format for one card (source, Excel or PDF) and then
 * share or export it. Tapping a format button stores it in format, and select() repaints all three
 * rows. Tapping share or export posts a "share_table" fragment result carrying the format name and
 * the tapped button id, then dismisses; export first needs write-files permission. The sheet locks
 * the activity orientation in onStart and unlocks it on stop or dismiss. It closes itself when a
 * remote update for the same card arrives.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.firebase.ui.auth.R.id.design_bottom_sheet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.PremiumActivity
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.databinding.ShareLayoutOneCardBinding
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.helpers.Permission
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.orientationLock
import ru.syvotra.developer.abdulaev.tables.helpers.orientationUnlock
import ru.syvotra.developer.abdulaev.tables.model.Format
import ru.syvotra.developer.abdulaev.tables.settings.getBasicActivity
import splitties.resources.color

class DialogShareOne : DialogBottomSheet() {

    companion object {
        const val CARD_ID_ARG_KEY = "card_id"
        /**
         * The card id goes into arguments so it survives recreation. The tag "share_table_one" is
         * the one shareTypeClick later uses to find the live instance after a permission request.
         */
        fun show(cardId: String, fragmentManager: FragmentManager) {
            val dialog = DialogShareOne().apply { arguments = bundleOf(CARD_ID_ARG_KEY to cardId) }
            dialog.show(fragmentManager, "share_table_one")
        }
    }

    /**
     * Set to true while an export permission request is pending, and back to false once the
     * callback finds a dialog by tag.
     */
    private var isClick: Boolean = false
    private var format: Format = Format.SOURCE
    private val binding by lazy { ShareLayoutOneCardBinding.inflate(layoutInflater) }
    /**
     * Read once, when the fragment is constructed. A purchase made while the sheet is open shows
     * only after it is reopened.
     */
    private val isPremium = SharedPref.isPremium()
    /**
     * Lazy, so a missing id throws only when cardId is first read, which happens inside the update
     * observer.
     */
    private val cardId by lazy { arguments?.getString(CARD_ID_ARG_KEY) ?: throw IllegalArgumentException("Need to put card id") }



    /**
     * The button id (R.id.share or R.id.export) lets the listener tell sharing apart from
     * exporting. The format is sent by enum name.
     */
    private fun doShare(buttonId: Int) {
        setFragmentResult("share_table", bundleOf(
            "format" to format.name,
            "button_id" to buttonId))
        dismiss()
    }

    /**
     * Clicks on views with any other id leave format unchanged but still repaint.
     */
    private fun onSelectClick(v: View) {
        when(v.id) {
            R.id.excelBtn -> format = Format.EXCEL
            R.id.pdfBtn -> format = Format.PDF
            R.id.sourceBtn -> format = Format.SOURCE
        }
        select()
    }

    /**
     * All three rows are reset to unselected first, then only the row matching format is
     * highlighted. For Excel or PDF, a non-premium user sees that row's ad icon instead of its
     * check: with EXCEL and isPremium false, excelCheck stays hidden and adIconExcel shows. SOURCE
     * hides both ad icons.
     */
    private fun select() {
        binding.apply {
            sourceCheck.isVisible = false
            source.setTextColor(source.context.color(R.color.colorIconItemMenu))
            sourceIcon.setBackgroundResource(R.drawable.background_for_share_type_icon)
            excelCheck.isVisible = false
            excel.setTextColor(excel.context.color(R.color.colorIconItemMenu))
            excelIcon.setBackgroundResource(R.drawable.background_for_share_type_icon)
            pdfCheck.isVisible = false
            pdf.setTextColor(pdf.context.color(R.color.colorIconItemMenu))
            pdfIcon.setBackgroundResource(R.drawable.background_for_share_type_icon)
        }
        val view: AppCompatTextView
        var iconView: ImageView
        when(format) {
            Format.SOURCE -> {
                view = binding.source
                iconView = binding.sourceIcon
                binding.sourceCheck.isVisible = true
                binding.adIconPdp.isVisible = false
                binding.adIconExcel.isVisible = false
            }
            Format.EXCEL -> {
                view = binding.excel
                iconView = binding.excelIcon
                binding.apply {
                    excelCheck.isVisible = isPremium
                    adIconExcel.isVisible = !isPremium
                    adIconPdp.isVisible = false
                }
            }
            Format.PDF -> {
                view = binding.pdf
                iconView = binding.pdfIcon
                binding.apply {
                    pdfCheck.isVisible = isPremium
                    adIconPdp.isVisible = !isPremium
                    adIconExcel.isVisible = false
                }
            }
        }
        view.setTextColor(view.context.color(R.color.colorControlEnabled))
        iconView.setBackgroundResource(R.drawable.background_for_share_type_icon_selected)
    }

    private fun shareTypeClick(v: View) {
        when {
            // Share always goes straight through. Export goes through only when the permission is
            // already granted.
            v.id != R.id.export || Permission.chePermission(getBasicActivity(), Permission.WRITE_FILES) -> {
                doShare(v.id)
            }
            else -> {
                // The id is captured before the callback, because the callback may act on a
                // different dialog instance than this one.
                val vId = v.id
                isClick = true
                // The dialog may be recreated while the permission is requested, so look it up again by tag
                getBasicActivity().requestFileSystemPermission {
                    val dialog = it.supportFragmentManager.findFragmentByTag("share_table_one")
                    // The result is posted from whichever instance the fragment manager now holds.
                    // If no such dialog is found, nothing is shared.
                    if (dialog != null && dialog is DialogShareOne) {
                        isClick = false
                        dialog.doShare(vId)
                    }
                }
            }
        }
    }

    /**
     * Orientation is unlocked before the sheet closes, so the activity is not left locked.
     */
    override fun dismiss() {
        requireActivity().orientationUnlock()
        super.dismiss()
    }

    /**
     * onStop also unlocks, which covers stopping without dismiss(), for example going to
     * background. onStart then locks again.
     */
    override fun onStop() {
        requireActivity().orientationUnlock()
        super.onStop()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.apply {
            // The observer is tied to this dialog's lifecycle. Any update of this card closes the
            // sheet.
            fire.updateUiAfterFireItemReceived.observe(this@DialogShareOne) { fireInfo ->
                if (fireInfo.type == FireSaveInfo.Class.card && fireInfo.refId == cardId) {
                    this@DialogShareOne.dismiss()
                }
            }
            premExcel.root.apply {
                // When remote config makes premium free, the promo banners get no click handler
                // and stay hidden. Otherwise they show only to non-premium users and open
                // PremiumActivity.
                if(!app.fireConfig.isPremFree()) {
                    setOnClickListener {
                        startActivity(Intent(activity, PremiumActivity::class.java))
                        this@DialogShareOne.dismiss()
                    }
                }
                isVisible = !isPremium && !app.fireConfig.isPremFree()
            }
            premPdf.root.apply {
                if(!app.fireConfig.isPremFree()) {
                    setOnClickListener {
                        startActivity(Intent(activity, PremiumActivity::class.java))
                        this@DialogShareOne.dismiss()
                    }
                }
                isVisible = !isPremium && !app.fireConfig.isPremFree()
            }
            sourceBtn.setOnClickListener(::onSelectClick)
            excelBtn.setOnClickListener(::onSelectClick)
            pdfBtn.setOnClickListener(::onSelectClick)
            share.setOnClickListener(::shareTypeClick)
            export.setOnClickListener(::shareTypeClick)
            // Called once here so the default SOURCE format is highlighted when the sheet first
            // appears.
            select()
        }.root
    }

    override fun onStart() {
        super.onStart()
        requireActivity().orientationLock()
        // The sheet container is found by the material design_bottom_sheet id. Dragging is turned
        // off so the sheet cannot be swiped away.
        dialog?.let { dialog ->
            val bottomSheet = dialog.findViewById<View>(design_bottom_sheet) as FrameLayout
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.isDraggable = false
        }
    }
}
