/*
 * Runs the hint strip of the cell editor: a horizontal row of hint lists as tabs, above a
 * horizontal row of the hints in the selected list. Setting cellInfo loads the lists for that
 * cell's column type and hands list and hint clicks, removals and visibility toggles to caller,
 * paired with closure objects. The companion selectedListID holds the selected list for every
 * instance. mediator supplies local hints and takes picked hints, so it must be assigned before
 * any click, showingButtons or local-list read. binding is assigned only once the activity reaches
 * the created state.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.concurrent.atomic.AtomicLong
import ru.syvotra.developer.abdulaev.tables.BackStack
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.adapters.HintAdapter
import ru.syvotra.developer.abdulaev.tables.adapters.HintListAdapter
import ru.syvotra.developer.abdulaev.tables.adapters.ListEntityAdapterCallback
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList.Hint.Companion.localHintListID
import ru.syvotra.developer.abdulaev.tables.databinding.HintLayoutBinding
import ru.syvotra.developer.abdulaev.tables.dialogs.ChoiceDialog
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogSetName
import ru.syvotra.developer.abdulaev.tables.helpers.MultiCallerForLast
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.SingleObserverLiveData
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.toast
import ru.syvotra.developer.abdulaev.tables.model.CellInfo
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.model.ValueImage
import ru.syvotra.developer.abdulaev.tables.repo
import splitties.resources.color

class HintLayout(internal val activity: CardActivity) : BackStack {

    /**
     * A null cell changes nothing. A NUMERATION cell hides the strip and only posts true to
     * updateObserveLD. Any other type shows the strip and passes the cell to caller, which either
     * runs a closure on the main thread (saved edit mode) or calls updateListView.
     */
    var cellInfo: CellInfo? = null
        set(newCell) {
            field = newCell
            newCell?.let {
                val visible = it.cell.type != ColumnType.NUMERATION
                binding.root.isVisible = visible
                if (visible) caller.call(newCell) {
                    // The flag comes from the view model's saved state, which switchEditMode
                    // writes and removes, not from the isEditMode field.
                    if (activity.viewModel.savedState.get<Boolean>("hintEditMode") == true)
                        main(HintLayoutCellInfoClosure1x1(this@HintLayout))
                    else
                        updateListView()
                }
                else updateObserveLD.postValue(true)
            }
        }

    /**
     * Only switchEditMode flips this. Both adapters read it through their isEditMode overrides,
     * and updateHintsWithColumnFilter uses it to choose between all lists and only the column's
     * shown ones.
     */
    var isEditMode = false
    lateinit var binding: HintLayoutBinding
    lateinit var mediator: MediatorForInputLayout
    internal val caller = MultiCallerForLast<Any>()
    val updateObserveLD = SingleObserverLiveData<Boolean>()
    /**
     * Rebuilt in place by updateHintsWithColumnFilter. It is the only source for the hint,
     * hintList and hints lookups below.
     */
    internal var hints = mutableListOf<HintList>()

    private fun containHintList(id: Long) = hints.any { it.id == id }

    internal val adapterTab = HintListAdapter(
        emptyList(),
        object : ListEntityAdapterCallback<HintList> {
            // The selection is stored first, so showingButtons and the closure already see the
            // clicked list. In edit mode the list's rename dialog also opens.
            override fun click(view: View, item: HintList) {
                selectedListID.set(item.id)
                showingButtons()
                caller.call(item, HintLayoutAdapterTabClickClosure1x1(this@HintLayout))
                if (isEditMode) openListNameDialog(item)
            }

            override fun remove(item: HintList) {
                // An empty list is deleted at once. A list that holds hints is deleted only after
                // the user confirms in the warning dialog.
                if (item.hints.isEmpty()) {
                    deleteList(item)
                } else {
                    val title = activity.getString(R.string.warning)
                    val message = activity.getString(R.string.remove_hint_list_warning)
                    ChoiceDialog.create(
                        title, message, R.string.delete, R.string.cancel,
                        R.color.colorRedButton, 0, HintLayoutAdapterTabRemoveClosure1x1(item)
                    ).show(activity.supportFragmentManager, "remove_hintList")
                }
            }

            override fun isShownHintList(item: HintList): Boolean {
                // Throws if cellInfo is null. Visibility is kept per column, not per list.
                return cellInfo!!.cell.column.pref().hintShowsIdList.contains(item.id)
            }

            override fun setShowHintList(item: HintList) {
                val column = cellInfo!!.cell.column
                with(column.pref().hintShowsIdList) {
                    // remove returns false when the id was absent, so the id is then added. With
                    // shown ids [3, 5], toggling 5 leaves [3], and toggling 7 gives [3, 7].
                    if (!remove(item.id)) add(item.id)
                }
                caller.call(item, HintLayoutAdapterTabSetShowHintListClosure1x1(column))
            }

            override val isEditMode get() = this@HintLayout.isEditMode
        }
    )

    internal val adapterEntity = HintAdapter(
        emptyList(),
        object : ListEntityAdapterCallback<HintList.Hint> {
            override fun click(view: View, item: HintList.Hint) {
                // In edit mode a tap renames the hint. Otherwise the hint goes to the mediator to
                // be picked.
                if (isEditMode) {
                    // Hints of the local list (id -111) are not renamed
                    if (selectedListID.get() != localHintListID)
                        DialogSetName.create(
                            activity.resources.getString(R.string.set_name),
                            item.value, null, HintLayoutAdapterEntityClickClosure1x1(activity.viewModel, item)
                        ).show(activity.supportFragmentManager, "setNameListEntity")
                } else mediator.pickEntity(item)
            }

            override fun remove(item: HintList.Hint) {
                caller.call(item, HintLayoutAdapterEntityRemoveClosure1x1(item, this@HintLayout))
            }

            override val isEditMode get() = this@HintLayout.isEditMode
        }
    )

    companion object {
        // Kept in the companion, so all HintLayout instances share one selection.
        var selectedListID = AtomicLong(-1)
    }

    init {
        // Waits for the created state so that activity.binding can be read. Until then binding is
        // uninitialized.
        activity.lifecycleScope.launchWhenCreated {
            val viewModel = activity.viewModel
            binding = activity.binding.hintLayout
            binding.recyclerTab.run {
                adapter = adapterTab
                layoutManager = LinearLayoutManager(null, LinearLayoutManager.HORIZONTAL, false)
                dragListener = HintLayoutClosure1x1(this@HintLayout)
            }
            binding.recyclerEntity.run {
                adapter = adapterEntity
                layoutManager = LinearLayoutManager(null, LinearLayoutManager.HORIZONTAL, false)
                dividerDrawableId = R.drawable.divider_list
                dragListener = HintLayoutClosure1x2(this@HintLayout)
            }

            val root = binding.root
            val context = root.context
            val setName = context.resources.getString(R.string.set_name)
            binding.edit.setOnClickListener { switchEditMode() }
            // Stored on the view model before the add button's listener is set. The dialog below
            // calls through this stored function, not a local one.
            viewModel.uiFunctions.hintFunctions.addHintList = HintLayoutClosure1x3x2(this@HintLayout, root)

            binding.addList.setOnClickListener {
                // Without a cell, tapping the button does nothing.
                cellInfo ?: return@setOnClickListener
                DialogSetName.create(setName, "") { newName, _ ->
                    viewModel.uiFunctions.hintFunctions.addHintList.invoke(newName)
                }.show(activity.supportFragmentManager, "setNameList")
            }

            viewModel.uiFunctions.hintFunctions.addHint = HintLayoutClosure1x3x4(this@HintLayout)
            viewModel.uiFunctions.hintFunctions.setHintName = HintLayoutClosure1x4(this@HintLayout)
            viewModel.uiFunctions.hintFunctions.setHintListName = HintLayoutClosure1x5(this@HintLayout)
        }
    }

    /**
     * Returns false only when the selected list already holds a hint equal by name and value. An
     * empty name/value pair adds nothing but still returns true, as does a new hint.
     */
    internal fun addHint(name: String, value: String): Boolean {
        val item = HintList.Hint(name, value, selectedListID.get())
        if (!item.isEmptyNV()) {
            if (containHintList(selectedListID.get()))
                hints(selectedListID.get()).forEach {
                    if (it.equalNV(item)) return false
                }
            caller.call(item, HintLayoutAddHintClosure2(item, this))
        } else return true
        return true
    }

    private fun animateEditButton() {
        with(binding.edit) {
            // Shrinks to 0.3 over 150 ms, then swaps icon and tint. Edit mode starts the pulse
            // loop, and leaving it scales back to 1.
            animate().setDuration(150).scaleX(.3f).scaleY(.3f).setInterpolator(DecelerateInterpolator()).withEndAction {
                if (isEditMode) {
                    setColorFilter(activity.color(R.color.md_green_500))
                    setImageResource(R.drawable.ic_check)
                    animateScale(this)
                } else {
                    setColorFilter(activity.color(R.color.colorIconItemMenu))
                    setImageResource(R.drawable.ic_edit)
                    animate().setDuration(150).scaleX(1f).scaleY(1f).setInterpolator(LinearInterpolator()).start()
                }
            }.start()
        }
    }

    private fun animateScale(button: ImageButton) {
        // Loops through end actions: grows to 1.3 over 150 ms, settles to 1.1 over 350 ms, then
        // calls itself again.
        button.animate().scaleX(1.3f).scaleY(1.3f).setDuration(150).setInterpolator(DecelerateInterpolator()).withEndAction {
            button.animate().scaleX(1.1f).scaleY(1.1f).setDuration(350).withEndAction {
                animateScale(button)
            }.start()
        }.start()
    }

    internal fun deleteList(item: HintList) {
        caller.call(item, HintLayoutDeleteListClosure(item, this))
    }

    internal fun hint(id: Long): HintList.Hint? {
        // Searches every list in load order and returns the first hint with the id, or null.
        hints.forEach { list -> list.hints.forEach { if (it.id == id) return it } }
        return null
    }

    internal fun hintList(id: Long) = hints.find { it.id == id }

    internal fun hintList(listName: String) = hints.find { it.listName == listName }

    /**
     * Returns an empty list when no loaded list has the id.
     */
    internal fun hints(listId: Long) = hints.find { it.id == listId }?.hints ?: emptyList()

    internal fun listForSelected() =
        if (selectedListID.get() == localHintListID) {
            hintList(localHintListID)?.let {
                val list = mediator.localValues()
                it.hints = list
                list
            } ?: emptyList()
        } else hints(selectedListID.get())

    private fun openListNameDialog(hintList: HintList) {
        DialogSetName.create(
            activity.resources.getString(R.string.set_name), hintList.listName, null,
            HintLayoutOpenListNameDialogClosure(activity.viewModel, hintList)
        ).show(activity.supportFragmentManager, "setNameListEntity")
    }

    internal fun showingButtons() {
        val addBtn = binding.addList
        // The tab row's height is the slide distance. The button enters from that far below and
        // leaves by moving that far up, then becomes GONE.
        val size = binding.recyclerTab.height.toFloat()
        if (isEditMode) {
            addBtn.translationY = size
            addBtn.visibility = View.VISIBLE
            addBtn.animate().translationY(0f).start()
        }
        if (!isEditMode)
            addBtn.animate().translationY(-size).withEndAction {
                addBtn.visibility = View.GONE
            }.start()
        // The mediator updates its own add-item button to match the mode.
        mediator.showingAddItemButton()
    }

    private fun switchEditMode() {
        // The flag is flipped and saved before animateEditButton reads it and before the reload,
        // so both see the new mode.
        isEditMode = !isEditMode
        if (isEditMode) activity.viewModel.savedState["hintEditMode"] = true
        else activity.viewModel.savedState.remove("hintEditMode")

        animateEditButton()
        caller.call(null) { updateListView() }
    }

    /** Функция суспендирована так как она лезет в бд */
    internal suspend fun updateHintsWithColumnFilter() = io {
        // Requires cellInfo to be set; the !! throws otherwise.
        val type = cellInfo!!.cell.type
        val localList = mutableListOf<HintList>()
        // The database lists for the type come first, and the local list is appended last, so its
        // tab always ends the row.
        localList.addAll(0, repo.hintListDB.all(type))
        localList.add(
            HintList(SharedPref.localHintListName, type)
                .apply { id = localHintListID }
        )

        val savedIDs = cellInfo!!.cell.column.pref().hintShowsIdList
        val filteredList = localList.filter { savedIDs.contains(it.id) }
        hints.clear()
        // Edit mode shows every list, hidden ones included, so their visibility can be toggled.
        // Otherwise only ids saved for the column remain.
        hints.addAll(if (isEditMode) localList else filteredList)
    }

    internal suspend fun updateItems() {
        // The new data set is computed on the io context and assigned to the adapter on the main
        // thread.
        main { adapterEntity.dataSet = io(HintLayoutUpdateItemsClosure2x1(this@HintLayout)) }
    }

    internal suspend fun updateListView() {
        // updateObserveLD is false while the load runs and true once it finishes.
        updateObserveLD.setVal(false)
        io(HintLayoutUpdateListViewClosure2(this))
        updateObserveLD.setVal(true)
    }

    fun addHint() {
        val cell = cellInfo?.cell ?: return
        // An empty cell gives a toast and adds nothing.
        if (cell.isEmpty()) {
            toast("Пустая ячейка")
            return
        }
        when (cell.type) {
            ColumnType.TEXT -> {
                // A text cell adds its display value with an empty name. An image cell adds its
                // cover name. Other types ask for a value in a dialog.
                addHint("", cell.displayValue)
            }
            ColumnType.IMAGE -> {
                addHint("", (ValueImage.fromJson(cell.source()) as ValueImage).coverName())
            }
            else -> {
                DialogSetName.create(
                    activity.resources.getString(R.string.set_name), "", null,
                    HintLayoutAddHintClosure3x1(activity.viewModel)
                ).show(activity.supportFragmentManager, "setNameListEntity")
            }
        }
    }

    override fun backPressed(): Boolean {
        // Back is consumed only to leave edit mode. Otherwise it is passed on.
        if (isEditMode) {
            switchEditMode()
            return true
        }
        return false
    }

    fun updateLocals() {
        // Only the local list draws its hints from the mediator, so only that list needs this
        // refresh.
        if (selectedListID.get() == localHintListID)
            caller.call(null) { updateItems() }
    }

    /**
     * Implemented by the input layout to take picked hints, sync its add button and provide hints
     * for the local list.
     */
    interface MediatorForInputLayout {
        fun pickEntity(entity: HintList.Hint)
        fun showingAddItemButton()
        fun localValues(): List<HintList.Hint>
    }
}
