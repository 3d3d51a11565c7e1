/*
 * Shows a bottom-sheet dialog where the user picks which of the given cards to include, chooses a
 * source, Excel or PDF format, and then shares or exports them. The card ids come from the
 * fragment arguments. Each id's selection lives in hashMap, and the view pager, tabs and check box
 * read and write that map as the user pages through the cards. doShare takes the selected ids,
 * loads their cards, renders bitmaps first for PDF, and hands the cards to Sharing. Screen
 * orientation is locked in onStart and released on dismiss or stop, so the dialog should be opened
 * through show().
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.PremiumActivity
import ru.syvotra.developer.abdulaev.tables.adapters.AdapterViewPagerToPreviewCard
import ru.syvotra.developer.abdulaev.tables.ads.YaInterstitialLoader
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.databinding.ShareLayoutBinding
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.helpers.Permission
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.continuation
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.longToast
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.orientationLock
import ru.syvotra.developer.abdulaev.tables.helpers.orientationUnlock
import ru.syvotra.developer.abdulaev.tables.helpers.runMainOnLifeCycle
import ru.syvotra.developer.abdulaev.tables.helpers.runOnLifeCycle
import ru.syvotra.developer.abdulaev.tables.helpers.setFont
import ru.syvotra.developer.abdulaev.tables.helpers.toast
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.Format
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.settings.getBasicActivity
import ru.syvotra.developer.abdulaev.tables.sharing.Sharing
import splitties.resources.color
import splitties.resources.colorSL

@AndroidEntryPoint(DialogBottomSheet::class)
class DialogShare : Hilt_DialogShare() {
	
	@Inject
	lateinit var interstitialLoader: YaInterstitialLoader
	
	/**
	 * Created in onCreateView and backs the view pager, so it must not be used before the view
	 * exists.
	 */
	internal lateinit var expandCardAdapter: AdapterViewPagerToPreviewCard
	
	/**
	 * Set when sharing starts and before a permission request; doShare returns early while it is
	 * true.
	 */
	internal var isClick = false
	/**
	 * The format last chosen by the user, read by select() for highlighting and by doShare for
	 * output; starts as SOURCE.
	 */
	internal var format = Format.SOURCE
	/**
	 * Lazy, so the layout is inflated once, on first use in onCreateView, and later calls reuse
	 * the same views.
	 */
	internal val binding by lazy { ShareLayoutBinding.inflate(layoutInflater) }
	/**
	 * Card id to selected flag; a missing or false entry counts as not selected.
	 */
	private val hashMap = HashMap<String, Boolean>()
	/**
	 * Read once when the fragment is constructed, so a premium change while the dialog is open has
	 * no effect here.
	 */
	private val isPremium = SharedPref.isPremium()
	
	/**
	 * Throws IllegalArgumentException if the arguments lack the list; its order defines both pager
	 * positions and tab indices.
	 */
	private val cardIds: List<String> by lazy {
		arguments?.getStringArrayList(CARD_IDS_ARG_KEY)
			?: throw IllegalArgumentException("Need to put card id list")
	}
	
	override fun onStart() {
		super.onStart()
		// Lock rotation so the pager, tabs and in-progress share keep their state while the sheet
		// is shown.
		requireActivity().orientationLock()
		dialog?.let {
			val bottomSheet = it.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
			val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
			// Dragging is disabled, so the sheet cannot be swiped away; it closes only through
			// dismiss().
			bottomSheetBehavior.isDraggable = false
		}
	}
	
	/**
	 * Orientation is unlocked here and in onStop, so it is released whichever way the dialog goes
	 * away.
	 */
	override fun dismiss() {
		requireActivity().orientationUnlock()
		super.dismiss()
	}
	
	override fun onStop() {
		requireActivity().orientationUnlock()
		super.onStop()
	}
	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		
		binding.toolbar.setNavigationIcon(R.drawable.ic_back)
		binding.toolbar.setNavigationOnClickListener { dismiss() }
		
		// Toggles the card on the current page, e.g. page 1 with cardIds[1] selected becomes
		// unselected, unchecks the box and greys that tab's title.
		binding.check.setOnClickListener {
			val cur = binding.viewPager.currentItem
			val cardId = cardIds[cur]
			val s = hashMap[cardId] != true
			hashMap[cardId] = s
			binding.check.isChecked = s
			binding.check.buttonTintList =
				colorSL(if (s) R.color.colorAccent else R.color.colorControlNormal)
			val tab = binding.tabs.getTabAt(cur)
			(tab?.customView as TextView?)?.let {
				it.setTextColor(
					it.context.color(
						if (s) R.color.textColorPrimary
						else R.color.textColorTabsTitleDisable
					)
				)
			}
		}
		
		// Every card starts selected; this runs before the view is returned, so no click can see
		// an empty map.
		for (cardId in cardIds) hashMap[cardId] = true
		
		// Closes the dialog when an update for a card item in this dialog's list arrives.
		fire.updateUiAfterFireItemReceived.observe(this) { itemInfo ->
			if (itemInfo.type == FireSaveInfo.Class.card && cardIds.contains(itemInfo.refId)) {
				dismiss()
			}
		}
		
		expandCardAdapter = AdapterViewPagerToPreviewCard(childFragmentManager, lifecycle, cardIds)
		binding.viewPager.adapter = expandCardAdapter
		linkViewPagerAndTabs()
		val premX = binding.premExcel.root
		// The premium banners open PremiumActivity only when premium is not free, and are hidden
		// for premium users or when premium is free.
		if (!app.fireConfig.isPremFree()) {
			premX.setOnClickListener {
				startActivity(Intent(activity, PremiumActivity::class.java))
				dismiss()
			}
		}
		premX.visibility = if (isPremium || app.fireConfig.isPremFree()) GONE else VISIBLE
		val premP = binding.premPdf.root
		if (!app.fireConfig.isPremFree()) {
			premP.setOnClickListener {
				startActivity(Intent(activity, PremiumActivity::class.java))
				dismiss()
			}
		}
		premP.visibility = if (isPremium || app.fireConfig.isPremFree()) GONE else VISIBLE
		
		binding.sourceBtn.setOnClickListener { onSelectClick(it) }
		binding.excelBtn.setOnClickListener { onSelectClick(it) }
		binding.pdfBtn.setOnClickListener { onSelectClick(it) }
		
		binding.share.setOnClickListener { shareTypeClick(it) }
		binding.export.setOnClickListener { shareTypeClick(it) }
		// Paints the initial format state, SOURCE unless format was changed earlier.
		select()
		return binding.root
	}
	
	/**
	 * Export needs write-file permission; if it is missing, the request is started with a closure
	 * holding the button id and this call stops. Share skips the check.
	 */
	private fun shareTypeClick(view: View) {
		if (view.id == R.id.export) {
			if (!Permission.chePermission(
					getBasicActivity(),
					Permission.WRITE_FILES
				)
			) {
				val id = view.id
				isClick = true
				getBasicActivity().requestFileSystemPermission(DialogShareShareTypeClickClosure(id))
				return
			}
		}
		doShare(view.id)
	}
	
	private fun linkViewPagerAndTabs() {
		// Each tab gets a single-line centred TextView; its text is filled in later by the
		// runOnLifeCycle block.
		TabLayoutMediator(binding.tabs, binding.viewPager) { tab, _ ->
			val cardName = TextView(requireContext()).apply {
				textSize = 16f
				isSingleLine = true
				layoutParams = TableLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT,
					0f
				)
				gravity = Gravity.CENTER
				setFont(R.font.roboto_medium)
				setTextColor(context.color(R.color.textColorPrimary))
			}
			tab.customView = cardName
			tab.view.layoutParams = LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				0f
			)
		}.attach()
		// Syncs the check box and its tint with the stored selection of the newly selected tab's
		// card.
		binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
			override fun onTabSelected(tab: TabLayout.Tab) {
				val receive = hashMap[cardIds[tab.position]] == true
				binding.check.isChecked = receive
				binding.check.buttonTintList =
					colorSL(if (receive) R.color.colorAccent else R.color.colorControlNormal)
			}
			
			override fun onTabUnselected(tab: TabLayout.Tab) {}
			override fun onTabReselected(tab: TabLayout.Tab) {}
		})
		// Loads tab titles from repo.cardJson by index; a card with no JSON leaves its tab text
		// unset.
		runOnLifeCycle {
			for (i in cardIds.indices) {
				val cardId = cardIds[i]
				val tab = binding.tabs.getTabAt(i)
				val v = tab?.customView
				if (v != null) {
					(v as TextView).text = repo.cardJson(cardId)?.name
				}
			}
		}
	}
	
	/**
	 * An unrecognised id leaves format unchanged but still repaints.
	 */
	private fun onSelectClick(view: View) {
		when (view.id) {
			R.id.sourceBtn -> format = Format.SOURCE
			R.id.excelBtn -> format = Format.EXCEL
			R.id.pdfBtn -> format = Format.PDF
		}
		select()
	}
	
	/**
	 * Resets all three options to the unselected look, then highlights the chosen one. For Excel
	 * or PDF without premium, the check mark stays hidden and the ad icon is shown instead.
	 */
	private fun select() {
		binding.sourceCheck.visibility = GONE
		binding.source.setTextColor(binding.source.context.color(R.color.colorIconItemMenu))
		binding.sourceIcon.setBackgroundResource(R.drawable.background_for_share_type_icon)
		
		binding.excelCheck.visibility = GONE
		binding.excel.setTextColor(binding.excel.context.color(R.color.colorIconItemMenu))
		binding.excelIcon.setBackgroundResource(R.drawable.background_for_share_type_icon)
		
		binding.pdfCheck.visibility = GONE
		binding.pdf.setTextColor(binding.pdf.context.color(R.color.colorIconItemMenu))
		binding.pdfIcon.setBackgroundResource(R.drawable.background_for_share_type_icon)
		
		val v = when (format) {
			Format.EXCEL -> {
				binding.excelCheck.visibility = if (isPremium) VISIBLE else GONE
				binding.adIconExcel.visibility = if (isPremium) GONE else VISIBLE
				binding.adIconPdp.visibility = GONE
				binding.excel to binding.excelIcon
			}
			Format.PDF -> {
				binding.pdfCheck.visibility = if (isPremium) VISIBLE else GONE
				binding.adIconPdp.visibility = if (isPremium) GONE else VISIBLE
				binding.adIconExcel.visibility = GONE
				binding.pdf to binding.pdfIcon
			}
			else -> {
				binding.sourceCheck.visibility = VISIBLE
				binding.adIconPdp.visibility = GONE
				binding.adIconExcel.visibility = GONE
				binding.source to binding.sourceIcon
			}
		}
		v.first.setTextColor(v.first.context.color(R.color.colorControlEnabled))
		v.second.setBackgroundResource(R.drawable.background_for_share_type_icon_selected)
	}
	
	internal fun doShare(id: Int) {
		
		// Keeps pager order and only ids marked true, e.g. [a,b,c] with b unchecked gives [a,c].
		val list = cardIds.filter { hashMap[it] == true }
		
		if (list.isEmpty()) {
			toast(R.string.not_selected_cards)
			return
		}
		
		// ignore repeated clicks while sharing is in progress
		if (isClick) return
		isClick = true
		// The progress dialog is dismissed on every path below that reaches share or export.
		val progressDialog = ProgressDialog.show(childFragmentManager, true)
		
		runMainOnLifeCycle {
			// Non-premium Excel or PDF first runs the continuation built from the ad closure; an
			// analytics event is logged only if it returns true.
			if ((format == Format.PDF || format == Format.EXCEL) && !isPremium) {
				if (continuation(DialogShareDoShareAdIsShownClosure1x1(this@DialogShare, progressDialog)))
					fire.analyticsEvent(DialogShareDoShareClosure1x1(this@DialogShare))
				progressDialog.dismiss()
			}
			
			val cards = ArrayList<Card>()
			// Ids whose card the repo cannot return are skipped, so cards may be shorter than
			// list.
			for (c in list)
				repo.getCard(c)?.let { cards.add(it) }
			
			// PDF needs the cached bitmaps, so they are produced before Sharing is called.
			if (format == Format.PDF) saveCardsByBitmapsInCache()
			
			when (id) {
				R.id.share -> {
					fire.analyticsEvent(DialogShareDoShareClosure1x3(this@DialogShare))
					Sharing.shareTables(requireActivity(), cards, format)
					progressDialog.dismiss()
					dismiss()
				}
				R.id.export -> {
					fire.analyticsEvent(DialogShareDoShareClosure1x2(this@DialogShare))
					// On success the toast adds the configured export path on a second line; on
					// failure a short error toast is shown.
					val success = Sharing.exportTables(requireContext(), cards, format)
					if (success)
						longToast(
							getString(R.string.export_tables_success) +
									"\n${SharedPref.Setting.BackupPref.exportPath}"
						)
					else toast(R.string.error_saving_message)
					progressDialog.dismiss()
					dismiss()
				}
			}
		}
	}
	
	// saves bitmaps of the selected cards to the cache
	private suspend fun saveCardsByBitmapsInCache() {
		// On the io dispatcher, each selected index first runs a closure on main, waits 350 ms,
		// then loads its card for the second closure; a missing card ends the whole loop, not only
		// that index.
		io {
			list@ for (i in cardIds.indices) {
				val cardId = cardIds[i]
				if (hashMap[cardId] == true) {
					main(DialogShareSaveCardsByBitmapsInCacheClosure2x1x1(this@DialogShare, i))
					delay(350)
					val card = repo.getCard(cardId) ?: break@list
					continuation(DialogShareSaveCardsByBitmapsInCacheClosure2x1x2(this@DialogShare, i, card))
				}
			}
		}
	}
	
	companion object {
		const val CARD_IDS_ARG_KEY = "card_ids"
		/**
		 * Wraps the ids in an ArrayList inside the arguments under CARD_IDS_ARG_KEY, which cardIds
		 * later reads, and shows the dialog with the tag share_tables.
		 */
		fun show(cardIds: List<String>, fragmentManager: FragmentManager) {
			DialogShare().also {
				it.arguments = bundleOf(CARD_IDS_ARG_KEY to arrayListOf(*(cardIds.toTypedArray())))
			}.show(fragmentManager, "share_tables")
		}
	}
}
