/*
 * The main screen shows a ViewPager2 of pages with linked tabs, each page listing cards. It wires
 * the view model, the tab titles and the long-press page menus, and handles card clicks: a click
 * opens the card, or toggles its selection while select mode is on. The toolbar actions act on the
 * selected cards. Work that touches the repository or the page list is queued through
 * queueExecutor and returns to the main thread through main before it touches views. Results from
 * the create-card, card and settings screens, and local broadcasts for an added table or a main
 * update, feed back into the pages.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.atomic.AtomicReference
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.BasicActivity
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.activity.CreateCardActivity
import ru.syvotra.developer.abdulaev.tables.activity.PremiumActivity
import ru.syvotra.developer.abdulaev.tables.activity.SettingActivity
import ru.syvotra.developer.abdulaev.tables.adapters.AdapterCard
import ru.syvotra.developer.abdulaev.tables.adapters.AdapterViewPagerToMain
import ru.syvotra.developer.abdulaev.tables.databinding.ActivityMainBinding
import ru.syvotra.developer.abdulaev.tables.dialogs.ChoiceDialog
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogSetName
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogShare
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogTotalAmountPref
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.helpers.Feedback
import ru.syvotra.developer.abdulaev.tables.helpers.extractValues
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.menu.ContextMenuHelper
import ru.syvotra.developer.abdulaev.tables.helpers.observer
import ru.syvotra.developer.abdulaev.tables.helpers.post
import ru.syvotra.developer.abdulaev.tables.helpers.postWith
import ru.syvotra.developer.abdulaev.tables.helpers.runOnIO
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.services.local_broadcast.IF_add_table
import ru.syvotra.developer.abdulaev.tables.services.local_broadcast.Receiver
import ru.syvotra.developer.abdulaev.tables.viewmodels.MainViewModel
import splitties.resources.color

@AndroidEntryPoint(BasicActivity::class)
class MainActivity : Hilt_MainActivity() {

    lateinit var viewModel: MainViewModel
    lateinit var binding: ActivityMainBinding
    lateinit var adapterViewPagerToMain: AdapterViewPagerToMain

    private var tabLayoutMediator: TabLayoutMediator? = null
    private var menuObserver: Observer<Boolean>? = null
    /**
     * Holds the id of the card that was last opened. When the card screen returns, only that card
     * is checked again.
     */
    private var openedCardId: String? = null

    val settingOpenCaller = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Any return from settings, whatever its result code, queues work on queueExecutor.
        queueExecutor.call(block = MainActivitySettingOpenCallerClosure1x1x1(this))
    }

    private val createCardRegister = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        val data = it.data
        // A card is added only with RESULT_OK and both extras present. A cancelled screen or a
        // missing extra adds nothing.
        if (it.resultCode == Activity.RESULT_OK && data != null) {
            val sampleId = data.getStringExtra(CreateCardActivity.createCardID)
            val name = data.getStringExtra(CreateCardActivity.createCardName)
            if (sampleId != null && name != null) viewModel.addNewCard(sampleId, name)
        }
    }

    private val cardRegister = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // A deleted card rebuilds all pages. Any other return, cancel included, re-checks only the
        // opened card, and does nothing if no id was stored.
        if (it.resultCode == Activity.RESULT_OK && it.data?.action == "delete_card")
            queueExecutor.call { initPages() }
        else openedCardId?.let { id -> viewModel.checkUpdatedCard(id) }
    }

    /**
     * Loads the pages off the main thread, then builds the pager on the main thread.
     */
    suspend fun initPages() {
        viewModel.loadPages()
        main { initTabAndViewPager() }
    }

    fun initTabAndViewPager() {
        // The selected position is read before the adapter is replaced and restored only if it is
        // still in range. For example, position 3 with 3 pages is out of range, so the pager keeps
        // its default.
        val position = viewModel.selectedPagePosition
        adapterViewPagerToMain = AdapterViewPagerToMain(supportFragmentManager, lifecycle, viewModel.pageList)
        binding.viewPager.adapter = adapterViewPagerToMain
        linkViewPagerAndTabs()
        if (position in viewModel.pageList.indices) binding.viewPager.setCurrentItem(position, false)
    }

    fun linkViewPagerAndTabs() {
        // The previous mediator is detached before a new one is attached to the same tabs and
        // pager.
        tabLayoutMediator?.detach()
        // The adapter is refreshed before the new mediator attaches, so the tabs are built from
        // the current page list.
        adapterViewPagerToMain.notifyDataSetChanged()
        tabLayoutMediator = TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.text = viewModel.getTabName(position)
            // A long press on a tab opens the menu for that tab's page.
            tab.view.setOnLongClickListener {
                showPageContextMenu(it, position)
                true
            }
        }.also { it.attach() }
    }

    fun selectTab(position: Int) {
        // The selection is posted, so it runs after the pending tab layout work.
        binding.tabs.post { binding.tabs.getTabAt(position)?.select() }
    }

    /**
     * Acts only on an add-table intent that carries a pageId extra.
     */
    fun selectPageIfTableAdded(intent: Intent?) {
        if (intent?.action != IF_add_table) return
        val pageId = intent.getStringExtra("pageId") ?: return
        // The page is looked up when the posted block runs. If no page has that refId, the pager
        // is not moved.
        post {
            val position = viewModel.pageList.indexOfFirst { it.value?.refId == pageId }
            if (position > -1) binding.viewPager.setCurrentItem(position, false)
        }
    }

    fun movePage(position: Int, direction: DirectionHor) {
        // The move is queued and then runs on the main thread.
        queueExecutor.call { main(MainActivityMovePageClosure1x1(this@MainActivity, position, direction)) }
    }

    fun moveCards(direction: DirectionHor) {
        // Card moves are queued the same way as page moves.
        queueExecutor.call { main(MainActivityMoveCardsClosure1x1(this@MainActivity, direction)) }
    }

    fun deleteSelectedCards() {
        // Cards are deleted only from the dialog's positive button.
        ChoiceDialog.create(
            getString(R.string.warning),
            getString(R.string.cards_deleting_warning),
            R.string.delete,
            R.string.cancel,
            R.color.colorRedButton,
            positiveClick = MainActivityDeleteSelectedCardsClosure
        ).show(supportFragmentManager, "cards_delete")
    }

    fun showPageContextMenu(view: View, position: Int) {
        // The long-pressed page becomes the selected one first, so rename and delete act on it.
        viewModel.selectedPagePosition = position
        binding.tabs.getTabAt(position)?.select()
        val count = viewModel.pageList.size
        ContextMenuHelper.contextMenu(this, view) {
            add(R.string.rename, R.drawable.ic_edit, action = MainActivityShowPageContextMenuClosure1x1(this@MainActivity))
            // The left move receives position > 0, and the right move below receives position <
            // count - 1. For page 0 of 3 these are false and true.
            add(
                R.string.move_left, R.drawable.ic_move_to_left,
                action = MainActivityShowPageContextMenuClosure1x2(position > 0, this@MainActivity, position)
            )
            add(
                R.string.move_right, R.drawable.ic_move_to_right,
                action = MainActivityShowPageContextMenuClosure1x3(position < count - 1, this@MainActivity, position)
            )
            // Delete receives count > 1, which is true only while more than one page exists.
            add(
                R.string.delete_page, R.drawable.ic_delete, R.color.colorRedButton, R.color.colorRedButton,
                action = MainActivityShowPageContextMenuClosure1x4(count > 1, this@MainActivity)
            )
        }
    }

    private fun initFunctions() = with(viewModel.uiFunctions) {
        // The callbacks are stored on the view model's uiFunctions, so dialogs and the pager
        // adapter can reach this activity through it.
        addPage = { name -> viewModel.addPage(name, MainActivityInitFunctionsClosure1x1(this@MainActivity)) }
        // Inserts the new card into the pager adapter at the given page and card positions.
        cardAdded = { pagePosition, cardPosition ->
            adapterViewPagerToMain.insertCardToPosition(pagePosition, cardPosition)
        }
        // Renames only the first selected card. Assigning the same object back to liveCard.value
        // notifies its observers, the write runs on IO, and the selection is cleared in every
        // case.
        renameCard = { newName ->
            viewModel.selectedCards.firstOrNull()?.let { liveCard ->
                liveCard.value?.let { card ->
                    card.name = newName
                    liveCard.value = card
                    runOnIO(block = MainActivityInitFunctionsClosure3x1x1(card))
                }
            }
            viewModel.unselectAll()
        }
        // Renames the page at the selected position, and does nothing when that position is out of
        // range. The page is saved through queueExecutor, and the tab title is updated on the main
        // thread afterwards.
        renamePage = { newName ->
            val position = viewModel.selectedPagePosition
            viewModel.pageList.getOrNull(position)?.value?.let { page ->
                page.name = newName
                queueExecutor.call {
                    repo.updatePage(page)
                    main {
                        binding.tabs.getTabAt(position)?.let { tab ->
                            tab.view.postWith(MainActivityInitFunctionsClosure4x1x1x1(tab, newName, this@MainActivity))
                        }
                    }
                }
            }
        }
    }

    private fun viewModelInitializer() {
        // The view model is created here, before initFunctions and the observers below, because
        // all of them read the lateinit viewModel.
        viewModel = ViewModelLazy(
            MainViewModel::class,
            MainActivityOnCreateInlinedViewModelsDefaultClosure2(this),
            MainActivityOnCreateInlinedViewModelsDefaultClosure(this),
            MainActivityOnCreateInlinedViewModelsDefaultClosure3(null, this)
        ).value
        initFunctions()
        fire.updateUiAfterFireItemReceived.observe(this, MainActivityViewModelInitializerClosure1x3(this))
        binding.addPageButton.setOnClickListener {
            DialogSetName.create(
                getString(R.string.create_page), "",
                positiveButtonClick = MainActivityViewModelInitializerClosure1x5x1(this)
            ).show(supportFragmentManager, "setNamePage")
        }
        // Select mode shows the up arrow, and leaving select mode clears every selection.
        viewModel.isSelectMode.observe(this, observer { isSelect ->
            supportActionBar?.setDisplayHomeAsUpEnabled(isSelect)
            if (!isSelect) viewModel.unselectAll()
        })
    }

    private fun switchCardSelection(cardId: String) {
        // Searches every page for the live card with this refId. A missing card, or one whose
        // value is null, leaves everything unchanged.
        val liveCard = viewModel.pageList.firstNotNullOfOrNull { page ->
            page.value?.cards?.firstOrNull { it.value?.refId == cardId }
        } ?: return
        val card = liveCard.value ?: return
        card.isSelect = !card.isSelect
        // The card's flag and the selectedCards list change together. The card's view, if
        // registered in AdapterCard.cardsUI, is updated to match.
        if (card.isSelect) viewModel.selectedCards.add(liveCard) else viewModel.selectedCards.remove(liveCard)
        AdapterCard.cardsUI[cardId]?.switchSelection(card.isSelect)
        // Select mode is on exactly while something is selected. Selecting the first card turns it
        // on; deselecting the last turns it off, which makes the isSelectMode observer call
        // unselectAll.
        viewModel.isSelectMode.value = viewModel.selectedCards.isNotEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setTitleTextColor(color(R.color.colorOnPrimary))
        viewModelInitializer()

        // The click handlers live on the MainViewModel companion and are replaced on every
        // onCreate, so they point to the current activity.
        MainViewModel.cardClick = { cardId ->
            if (viewModel.isSelectMode.value == true) switchCardSelection(cardId)
            else {
                openedCardId = cardId
                cardRegister.launch(
                    Intent(this, CardActivity::class.java)
                        .putExtra("card_id", cardId)
                        .putExtra("card_category", "CARD")
                )
            }
        }
        MainViewModel.cardLongClick = { cardId -> switchCardSelection(cardId) }

        // The current page is tracked, so initTabAndViewPager and the page menu use it.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.selectedPagePosition = position
            }
        })
        binding.fbMain.setOnClickListener {
            createCardRegister.launch(Intent(this, CreateCardActivity::class.java))
        }

        // Both broadcast receivers queue their work on queueExecutor.
        abm.register(IF_add_table, Receiver { queueExecutor.call(block = MainActivityOnCreateClosure1x1(this, it)) })
        abm.register("update_main", Receiver { receiver ->
            queueExecutor.call { main(MainActivityOnCreateClosure5x1(this@MainActivity, receiver.intent ?: Intent())) }
        })
        // The first load is queued. selectPageIfTableAdded runs after the main block and posts its
        // own page lookup.
        queueExecutor.call {
            main(MainActivityOnCreateClosure5x1(this@MainActivity, intent))
            selectPageIfTableAdded(intent)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Each new options menu replaces the previous select-mode observer, so only one observer
        // updates the menu.
        menuObserver?.let { viewModel.isSelectMode.removeObserver(it) }
        menuObserver = observer(MainActivityOnCreateOptionsMenuClosure(AtomicReference(null), menu, this))
            .also { viewModel.isSelectMode.observe(this, it) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home arrow, shown only in select mode, clears the selection.
            android.R.id.home -> viewModel.unselectAll()
            R.id.settings -> settingOpenCaller.launch(Intent(this, SettingActivity::class.java))
            R.id.premium -> startActivity(Intent(this, PremiumActivity::class.java))
            R.id.feedback -> Feedback(this).send()
            // Opens a rename dialog filled with the first selected card's name. Nothing opens when
            // no card is selected.
            R.id.rename -> viewModel.selectedCards.firstOrNull()?.value?.let { card ->
                DialogSetName.create(
                    getString(R.string.set_name_card), card.name,
                    positiveButtonClick = MainActivityOnOptionsItemSelectedClosure(viewModel.uiFunctions)
                ).show(supportFragmentManager, "setNameCard")
            }
            R.id.deleteCard -> deleteSelectedCards()
            R.id.moveCardLeft -> moveCards(DirectionHor.left)
            R.id.moveCardRight -> moveCards(DirectionHor.right)
            // Copies the selected cards in the queue, then refreshes every page on the main
            // thread.
            R.id.createCopy -> queueExecutor.call {
                viewModel.createCopyOfSelectedCards()
                main { adapterViewPagerToMain.updateAll() }
            }
            R.id.createSample -> queueExecutor.call {
                viewModel.createSampleOfSelectedCards()
                main(MainActivityOnOptionsItemSelectedClosure3x1(this@MainActivity))
            }
            R.id.share -> DialogShare.show(
                viewModel.selectedCards.extractValues().map { it.refId }, supportFragmentManager
            )
            R.id.totalAmountPref -> DialogTotalAmountPref().show(supportFragmentManager, "total_amount_pref")
            else -> return super.onOptionsItemSelected(item)
        }
        // Every handled item returns true. Unknown items returned through super above.
        return true
    }

    override fun onBackPressed() {
        // Back first clears any selection, and leaves the screen only when unselectAll returns
        // false.
        if (!viewModel.unselectAll()) super.onBackPressed()
    }
}
