/*
 * Runs the card screen's history drawer: it builds the history adapter, reacts to drawer slide,
 * open and close events, and swaps the current card for a stored history copy when an entry is
 * clicked. Opening the drawer reloads the history files for the current card's refId through the
 * activity's queueExecutor and submits them inside main. Closing it saves the current card to
 * history if an entry other than position 0 was chosen, then resets the position and reloads. A
 * click opens the selected file, writes it through repo and refreshes the view model and activity.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.view.View
import androidx.core.net.toUri
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.adapters.AdapterHistory
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogSetName
import ru.syvotra.developer.abdulaev.tables.dialogs.ProgressDialog
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.services.History
import ru.syvotra.developer.abdulaev.tables.sharing.Sharing
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel
import splitties.init.appCtx
import splitties.resources.color

/**
 * init reads cardActivity.binding at once, so the binding must already exist when this helper is
 * constructed.
 */
class HistoryDrawerHelper(private val cardActivity: CardActivity) : AdapterHistory.HistoryClickListener {

    private val adapterHistory: AdapterHistory

    init {
        cardActivity.binding.apply {

            val drawer = historyDrawer
            adapterHistory = AdapterHistory(this@HistoryDrawerHelper)

            backDrawer.setOnClickListener {
                postDelay(100) {
                    drawer.closeDrawers()
                }
            }

            historyPref.setOnClickListener {
                DialogSetName.create(
                    "History size",
                    SharedPref.historySize.toString()) { count, _ ->
                    true
                }
            }

            drawer.setScrimColor(appCtx.color(R.color.drawer_shadow_color))
            drawer.addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                    // slideOffset runs from 0 (closed) to 1 (open), so the toolbar icon turns from
                    // 0 to -270 degrees; halfway open gives -135.
                    cardActivity.binding.toolbarBinding.history.rotation = slideOffset * -270
                }

                override fun onDrawerOpened(drawerView: View) {
                    updateHistory()
                }

                override fun onDrawerClosed(drawerView: View) {
                    // A position above 0 means an older entry was applied while the drawer was
                    // open, so the card now current is stored as a new history entry first.
                    if (adapterHistory.currentHistoryPosition > 0){
                        cardActivity.viewModel.card {
                            History.saveToHistory(it)
                        }
                    }
                    adapterHistory.currentHistoryPosition = 0
                    updateHistory()
                }

                override fun onDrawerStateChanged(newState: Int) {}
            })

            // The adapter is attached at onCreate, and the observer removes itself so this runs
            // once.
            cardActivity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    cardActivity.lifecycle.removeObserver(this)
                    recyclerHistory.adapter = adapterHistory
                }
            })
        }
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty and NullPointerException when
     * Sharing.openCard returns null; onHistoryClick treats only the latter as a broken file.
     */
    private suspend fun getHistoryTable(): Card {
        return io {
            adapterHistory.data.let {
                if (it.isEmpty()) throw IndexOutOfBoundsException("history is empty")

                val uri = it[adapterHistory.currentHistoryPosition].toUri()
                return@io Sharing.openCard(cardActivity, uri) ?: throw NullPointerException("Не найдена файл с историей: история - $uri")
            }
        }
    }


    private fun updateHistory() {
        cardActivity.viewModel.card { currentCard ->
            cardActivity.queueExecutor.call {
                // Clicks stay disabled while the file list is read and are enabled again after the
                // main block is issued.
                adapterHistory.clickPossible = false

                val list = History.getHistoryFiles(currentCard.refId)

                main {
                    adapterHistory.submitList(list)
                    // Scrolls to position 0, the position currentHistoryPosition is reset to.
                    if (list.isNotEmpty()) cardActivity.binding.recyclerHistory.scrollToPosition(0)

                    if (list.isEmpty()) toast("У вас нет пока истории")

                }
                adapterHistory.clickPossible = true
            }
        }

    }

    override fun onHistoryClick() {
        adapterHistory.data.also {
            ProgressDialog.runOnProgress(cardActivity.supportFragmentManager) {
                val dao = repo

                val historyTable = try {
                    getHistoryTable()
                }
                catch (e:Exception) {
                    // Only a NullPointerException deletes the file at the selected position and
                    // resets the position to 0; any other failure, such as an empty history, just
                    // reloads the list.
                    when (e){
                        is NullPointerException -> {
                            val currentPosition = adapterHistory.currentHistoryPosition
                            adapterHistory.currentHistoryPosition = 0
                            it[currentPosition].delete()
                            toast(R.string.broken_history)
                            e.printStackTrace()
                        }
                    }
                    updateHistory()
                    return@runOnProgress
                }

                with(cardActivity) {
                    viewModel.card {
                        // The history copy takes the live card's pageId and position, so replacing
                        // it keeps the card in its place.
                        historyTable.apply {
                            pageId = it.pageId
                            position = it.position
                        }
                    }

                    dao.replaceCard(historyTable)

                    // After replaceCard, the view model reloads from the dao, the activity
                    // redraws, and select mode is cleared.
                    viewModel.updateCardFromDao()
                    updateActivity()
                    viewModel.setSelectMode(CardViewModel.SelectMode.NONE)
                }
            }
        }


    }



}
