/*
 * Builds the cell-editing strip at the bottom of CardActivity and links it to a HintLayout that
 * suggests values. setInputLayout creates a new InputLayout, whose construction clears
 * activity.binding.inputContainer and fills it with widgets chosen by the cell's column type.
 * Picks from the hint list reach the current InputLayout through the mediator and are written into
 * the cell by setValueFromListEntity. okButtonType is shared state: the mediator's
 * showingAddItemButton sets it, and the ok button's click reads it to either close the editor or
 * add a hint. Cell writes are reported to the owner through InputCallBack, and mediator callbacks
 * do nothing until setInputLayout has run.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.method.DigitsKeyListener
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import java.util.Locale
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import ru.syvotra.developer.abdulaev.tables.BackStack
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList.Hint.Companion.localHintListID
import ru.syvotra.developer.abdulaev.tables.databinding.FormulaSymbolsBinding
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.MultiCallerForLast
import ru.syvotra.developer.abdulaev.tables.helpers.addClickEffectRippleBackground
import ru.syvotra.developer.abdulaev.tables.helpers.clickWithTouch
import ru.syvotra.developer.abdulaev.tables.helpers.dp
import ru.syvotra.developer.abdulaev.tables.helpers.fillWithCircleImages
import ru.syvotra.developer.abdulaev.tables.helpers.hideKeyboard
import ru.syvotra.developer.abdulaev.tables.helpers.isRuLocale
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.observeOnce
import ru.syvotra.developer.abdulaev.tables.helpers.removeWhitespaces
import ru.syvotra.developer.abdulaev.tables.helpers.setFont
import ru.syvotra.developer.abdulaev.tables.helpers.showKeyboard
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.FormulaLayout
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.CellInfo
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.model.InputType
import ru.syvotra.developer.abdulaev.tables.model.NumberColumn
import ru.syvotra.developer.abdulaev.tables.model.PrefDate
import ru.syvotra.developer.abdulaev.tables.model.ValueImage
import ru.syvotra.developer.abdulaev.tables.model.ValueLong
import ru.syvotra.developer.abdulaev.tables.model.ValuePriority
import ru.syvotra.developer.abdulaev.tables.model.ValueString
import splitties.dimensions.dip
import splitties.init.appCtx
import splitties.resources.appStr
import splitties.resources.color
import splitties.resources.colorSL
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.add
import splitties.views.dsl.core.editText
import splitties.views.dsl.core.endMargin
import splitties.views.dsl.core.horizontalScrollView
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.linearLayout
import splitties.views.dsl.core.startMargin
import splitties.views.dsl.core.textView

/**
 * Owns one HintLayout for its whole life and one current InputLayout at a time; back presses go to
 * the hint layout.
 */
class InputPlace(
    private val activity: CardActivity
) : BackStack {

    /**
     * Null until setInputLayout is first called, then replaced on each call; every mediator
     * callback checks it and does nothing while it is null.
     */
    var inputLayout : InputLayout? = null

    // 0 - the ok button closes the input, 1 - it adds the entered value as a hint
    private var okButtonType = 0

    /**
     * Created once per InputPlace; its mediator always reads the current inputLayout, so it keeps
     * working after the input row is rebuilt for another cell.
     */
    val hintLayout = HintLayout(activity).apply {
        mediator = (object : HintLayout.MediatorForInputLayout {
            // Picks are ignored for NUMERATION cells, whose value is set only by the priority
            // labels in fillWithPriority.
            override fun pickEntity(entity: HintList.Hint) {
                this@InputPlace.inputLayout?.let {
                    if(it.cellInfo.cell.type == ColumnType.NUMERATION) return
                    this@InputPlace.inputLayout?.setValueFromListEntity(entity)
                }
            }
            // Collects suggestions from cells of every row whose type matches the edited cell's
            // type, from any column of that type, skipping empty cells; results are gathered in a
            // set and then turned into a list.
            override fun localValues(): List<HintList.Hint> {
                return mutableSetOf<HintList.Hint>().apply {
                    this@InputPlace.inputLayout?.let { inputLayout ->
                        val type = inputLayout.cellInfo.cell.type
                        // This return leaves localValues itself, because apply and let are inline,
                        // so NUMERATION cells get no local hints at all.
                        if(type == ColumnType.NUMERATION) return emptyList()
                        // Iterates over copies made by toList, so the loops read a snapshot of the
                        // rows and of each row's cells.
                        activity.viewModel.sortedRows.toList().forEach { row ->
                            row.cellList.toList().filter {
                                it.type == type
                            }.forEach { cell ->
                                if(!cell.isEmpty()) {
                                    when (type) {
                                        // An image cell adds one hint per stored image name, not
                                        // one per cell.
                                        ColumnType.IMAGE -> {
                                            cell.typeValue<ValueImage>().nameList.forEach { item ->
                                                this.add(
                                                    HintList.Hint("", item, localHintListID, type)
                                                )
                                            }
                                        }
                                        else -> {
                                            val value = cell.displayValue
                                            when(type) {
                                                // Numbers are offered as displayed, but a value
                                                // equal to the R.string.wrong text is skipped.
                                                ColumnType.NUMBER -> if(value != appStr(R.string.wrong)) this.add(
                                                    HintList.Hint("", value, localHintListID, type)
                                                )
                                                // Dates are stored as source strings, but a new one
                                                // is added only if no hint already in the set
                                                // formats to the same date string.
                                                ColumnType.DATE -> {
                                                    val cellDateValue = cell.typeValue<ValueLong>().long

                                                    // Formats with the current cell's column
                                                    // preferences, even when the hint came from another
                                                    // date cell, so every comparison uses one format.
                                                    fun dateStr(l: Long): String {
                                                        val prefDate = cell.column.pref() as PrefDate
                                                        return PrefDate.getDate(0, l, prefDate.enableHours, false)
                                                    }

                                                    fun predicate(it: HintList.Hint): Boolean {
                                                        // Every hint reaching this check was added by this
                                                        // DATE branch from a cell's source, and its value
                                                        // must parse as a Long; a non-numeric value would
                                                        // throw here.
                                                        val setDate = it.value.toLong()
                                                        return dateStr(setDate) == dateStr(cellDateValue)

                                                    }

                                                    // If the format leaves out hours, two timestamps on
                                                    // the same day format alike and only the first
                                                    // becomes a hint.
                                                    if (!this.any {
                                                            predicate(it)
                                                    }) this.add(
                                                        HintList.Hint(
                                                            "",
                                                            cell.source(),
                                                            localHintListID,
                                                            type
                                                        )
                                                    )
                                                }
                                                else -> {
                                                    // TEXT, PHONE and any other type not handled above
                                                    // use the raw source string.
                                                    this.add(
                                                        HintList.Hint(
                                                            "",
                                                            cell.source(),
                                                            localHintListID,
                                                            type
                                                        )
                                                    )
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                    .toList()
            }

            // Sets okButtonType to 1 (ok adds a hint) only while the hint layout is in edit mode
            // on a list other than the local one, and to 0 (ok closes) otherwise; the button
            // animates only when the value changes.
            override fun showingAddItemButton() {
                this@InputPlace.inputLayout?.okButton?.let { okButton ->
                    val yEndPos = okButton.height.toFloat()
                    val oldButtonType = okButtonType

                    // Slides the button up by its own height, swaps icon and tint, jumps it one
                    // height below and slides it back; with a 48 px button it moves 0 to -48, then
                    // 48 to 0, 150 ms each.
                    fun showAnimation() {
                        okButton.animate().setDuration(150)
                            .translationY(-yEndPos)
                            .setInterpolator(LinearInterpolator())
                            .withEndAction {
                                // Reads okButtonType when the first slide ends, not when it
                                // starts, so a change made during the animation still gives the
                                // right icon.
                                if (okButtonType == 0) {
                                    okButton.setImageResource(R.drawable.ic_check)
                                    okButton.imageTintList = appCtx.colorSL(R.color.colorIconItemMenu)
                                } else {
                                    okButton.setImageResource(R.drawable.ic_add)
                                    okButton.imageTintList = appCtx.colorSL(R.color.colorAccent)
                                }
                                okButton.translationY = yEndPos
                                okButton.animate().setDuration(150)
                                    .translationY(0.0f)
                                    .setInterpolator(LinearInterpolator())
                                    .start()
                            }
                            .start()
                    }

                    // Compares the hint layout's currently selected list ID with the local list's
                    // ID.
                    okButtonType = if(this@apply.isEditMode && HintLayout.selectedListID.get() != localHintListID) 1 else 0
                    if(oldButtonType != okButtonType) {
                        showAnimation()
                    }
                }
            }
        })
    }


    /**
     * When the hint layout is shown, opening waits for one emission of updateObserveLD, observed
     * against the activity's lifecycle through a wrapper around open; otherwise open runs at once.
     */
    fun openInputPlaceWhenReady(open: () -> Unit) {
        if(SharedPref.Setting.Paint.showHintLayout) {
            hintLayout.updateObserveLD.observeOnce(activity, InputPlaceOpenInputPlaceWhenReadyClosure(open))
        }
        else open()
    }

    /**
     * Building the InputLayout runs its init, which clears the shared input container, so views
     * from the previous cell are dropped here; the hint layout is told about the cell only when it
     * is visible.
     */
    fun setInputLayout(cellInfo: CellInfo, card: Card, inputCallBack: InputCallBack) {
        this.inputLayout = InputLayout(
            ctx = activity,
            cellInfo = cellInfo,
            card = card,
            inputCallBack = inputCallBack
        )
        if(SharedPref.Setting.Paint.showHintLayout) {
            hintLayout.binding.root.visibility = View.VISIBLE
            hintLayout.cellInfo = cellInfo
        }
        else hintLayout.binding.root.visibility = View.GONE
    }

    /**
     * Returns whatever the hint layout reports, so the activity's back handling depends on the
     * hint layout's state.
     */
    override fun backPressed(): Boolean {
        return hintLayout.backPressed()
    }

    /**
     * Shared by every InputLayout this InputPlace creates and bound to the activity's
     * lifecycleScope; the edit text's change listener receives this InputPlace, from which it can
     * reach this caller.
     */
    internal val editTextChangeCaller = MultiCallerForLast<String>(activity.lifecycleScope)

    /**
     * Each instance renders into the activity's single inputContainer rather than a view of its
     * own, so only the newest instance's views stay on screen.
     */
    inner class InputLayout(
        override val ctx: Context,
        internal val cellInfo: CellInfo,
        internal val card: Card,
        internal val inputCallBack: InputCallBack
    ) : Ui {


        private val inflater: LayoutInflater = LayoutInflater.from(ctx)
        // Inflated without a parent; it is attached to root only for NUMBER cells, at the end of
        // initView.
        private var symbolsBinding: FormulaSymbolsBinding = FormulaSymbolsBinding.inflate(inflater)

        // Set only for TEXT, PHONE and NUMBER cells; the focus and keyboard helpers below do
        // nothing while it is null.
        private var editText: EditText? = null
        // Set only for DATE cells, which show the date as read-only text.
        private var textView: TextView? = null
        // Assigned only for IMAGE cells, so initImages must not run for any other type or this
        // lateinit throws.
        private lateinit var imagesContainer: LinearLayout
        // Absent for NUMERATION cells; for other types its click reads okButtonType to choose
        // between close and addHint.
        internal var okButton: ImageView? = null

        override val root: LinearLayout = activity.binding.inputContainer

        // Adds one label per ValuePriority value; pickName is compared with the enum constant's
        // name, so the stored priority is highlighted when the strip opens.
        private fun LinearLayout.fillWithPriority(pickName: String) {


            // Tracks the highlighted label so that only one label has the selection background at
            // a time.
            var oldPriorityView: TextView? = null
            // Measured from the LinearLayout receiver, so it converts 8 dp for that view's
            // display.
            val padding = dip(8)

            fun TextView.activeEffect() {
                // Clears the previous label's background before highlighting this one.
                oldPriorityView?.setBackgroundColor(Color.TRANSPARENT)
                background = AppCompatResources.getDrawable(
                    /* context = */ context,
                    /* id = */ R.drawable.background_for_selected_round_corner
                )
                oldPriorityView = this@activeEffect
            }

            ValuePriority.values().forEach { priority ->
                textView {
                    text = ctx.resources.getString(priority.priorityName)
                    setFont(style = 1)

                    // The no-priority entry uses the secondary text color, since it has no
                    // priority color of its own.
                    if (priority == ValuePriority.noPriority) setTextColor(ctx.color(R.color.textColorSecondary))
                    else setTextColor(priority.color)
                    gravity = Gravity.CENTER_VERTICAL

                    setPadding(padding, 0, padding, 0)

                    if(priority.name == pickName) {
                        activeEffect()
                    }
                    setOnClickListener {
                        activeEffect()
                        // Stores the enum name, the same string that the pickName check matches
                        // when the strip is built again.
                        cellInfo.cell.setTypeValue(ValueString(priority.name))
                        inputCallBack.notifyCellChanged()
                    }
                }.also { priorityTextView ->
                    addView(priorityTextView, lParams(WRAP_CONTENT, MATCH_PARENT))
                }
            }

        }


        // Rebuilds the thumbnails with the cover image first; with an empty name list the
        // container is left empty.
        private fun initImages() {
            imagesContainer.removeAllViews()

            val valueList = cellInfo.cell.typeValue<ValueImage>()
            if(valueList.nameList.isNotEmpty()) {
                // The cover's name is taken from the list by its index and then placed first
                // below.
                val cover = valueList.removeAt(valueList.cover)

                // The cover is removed if still present and inserted at index 0, so the order is
                // right whether or not removeAt changed the list; for names a, b, c with cover 1
                // both paths give b, a, c.
                fun getImageNameList(): MutableList<String> {
                    return valueList.nameList.toMutableList().apply {
                        if(this.contains(cover)) remove(cover)
                        add(index = 0, element = cover)
                    }
                }

                imagesContainer.fillWithCircleImages(60, getImageNameList(), cover,
                    InputPlaceInputLayoutInitImagesClosure1x1(this))
            }
        }

        // The views are built during construction, so creating an InputLayout immediately replaces
        // whatever the input container showed.
        init {
            initView()
        }

        // Builds one row: an optional leading view (priority title or clear button), the main view
        // (edit text or horizontal scroller) and, except for NUMERATION, the ok button; NUMBER
        // cells also get the symbols panel added after the row.
        private fun initView() {
            val type = cellInfo.cell.type

            root.removeAllViews()

            val viewListHeight = root.dip(45)

            val mainViewGroup = root.linearLayout {
                val editTextSidePadding = dip(16)
                val okIconButtonWidth = dip(24)
                minimumHeight = viewListHeight
                val mainPadding = 5.dp
                // NUMERATION has no start padding on the row because its title label carries that
                // padding itself.
                if(type == ColumnType.NUMERATION) setPadding(0, mainPadding, mainPadding, mainPadding)
                else setPadding(editTextSidePadding, mainPadding, editTextSidePadding, mainPadding)
                when(type) {
                    ColumnType.NUMERATION -> {
                        val priorityTitleStartPadding = editTextSidePadding
                        val priorityTitlePadding = 4.dp
                        add(textView {
                            setPadding(priorityTitleStartPadding,
                                priorityTitlePadding,
                                priorityTitlePadding,
                                priorityTitlePadding)
                            gravity = Gravity.CENTER_VERTICAL
                            setFont(style = 1)
                            text = "${ctx.resources.getString(R.string.priority)}:".uppercase()
                        }, lParams(WRAP_CONTENT, MATCH_PARENT))
                    }
                    // The clear button empties both possible text views and the cell, then reports
                    // the change.
                    ColumnType.TEXT, ColumnType.DATE, ColumnType.PHONE, ColumnType.NUMBER -> {
                        add(imageView {
                            setImageResource(R.drawable.ic_backspace)
                            imageTintList = ColorStateList.valueOf(ctx.color(R.color.colorRedButton))
                            addClickEffectRippleBackground()
                            setOnClickListener {
                                textView?.text = ""
                                editText?.setText("")
                                cellInfo.cell.clear()
                                inputCallBack.notifyCellChanged()
                            }
                        }, lParams(okIconButtonWidth, MATCH_PARENT) {
                            endMargin = editTextSidePadding
                        })
                    }
                    else -> {}
                }

                // text types get an edit text field
                when(type) {
                    ColumnType.TEXT,
                    ColumnType.PHONE,
                    ColumnType.NUMBER
                        -> {
                        // A width of 0 with weight 1 makes the edit text take all space left
                        // between the clear and ok buttons.
                        editText = add(editText {
                            setFont()
                            maxLines = 5
                            textSize = 16f
                            setText(text())
                            background = null
                            hint = ctx.getString(R.string.notData)
                            setHintTextColor(ctx.color(R.color.colorHint))

                            // For a NumberColumn in FORMULA mode whose row is present in
                            // sortedRows, the placeholder shows the formula text instead of the
                            // no-data text.
                            val columnInfo = card.columns[cellInfo.columnPosition]
                            if(columnInfo is NumberColumn && columnInfo.inputType == InputType.FORMULA) {
                                if(activity.viewModel.sortedRows.firstOrNull { it.refId == cellInfo.rowRefId } != null) {
                                    hint = columnInfo.formula.getFormulaString(
                                        activity,
                                        card.columns.filterIsInstance<NumberColumn>(),
                                        null,
                                        50
                                    )
                                }
                            }

                            // Hides the total-amount view while the edit text has focus and shows
                            // it again when focus leaves.
                            setOnFocusChangeListener { view, hasFocus ->
                                activity.binding.totalAmountViewContainer.visibility = if(hasFocus) View.GONE else View.VISIBLE
                            }
                            when(type) {
                                ColumnType.PHONE -> {
                                    inputType = android.text.InputType.TYPE_CLASS_PHONE
                                    imeOptions = EditorInfo.IME_ACTION_DONE
                                }
                                ColumnType.NUMBER -> {
                                    // NUMBER input is limited to digits and formula symbols; the
                                    // comma is allowed only for the Russian locale.
                                    keyListener =
                                        if(isRuLocale()) DigitsKeyListener.getInstance("0123456789\$,.-+*/%()")
                                        else DigitsKeyListener.getInstance("0123456789\$.-+*/%()")
                                    imeOptions = EditorInfo.IME_ACTION_DONE
                                }
                                else -> {
                                    // Plain text is multi-line with sentence capitalisation and
                                    // sets no Done action, so only PHONE and NUMBER use the Done
                                    // handling below.
                                    inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE or android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                                }
                            }
                            if (type == ColumnType.PHONE)
                                // Phone numbers are formatted as typed using the device locale's
                                // country.
                                addTextChangedListener(PhoneNumberFormattingTextWatcher(Locale.getDefault().country))
                            // Registered after the phone formatter, so for PHONE cells it sees the
                            // text after formatting.
                            this.addTextChangedListener(InputPlaceInputLayoutClosure(this@InputLayout, this@InputPlace))
                            // Done closes the editor through the callback and consumes the action;
                            // other actions fall through to default handling.
                            setOnEditorActionListener { v, actionId, event ->
                                if(actionId == EditorInfo.IME_ACTION_DONE) {
                                    inputCallBack.close()
                                    true
                                } else {
                                    false
                                }
                            }
                            // Wires the formula symbol buttons to this edit text; the point button
                            // is hidden.
                            FormulaLayout.initClickOperation(symbolsBinding.root,
                                InputPlaceInputLayoutInitViewClosure1x1x4x5(this@InputLayout, this, this@InputPlace))
                            symbolsBinding.point.visibility = View.GONE
                        }, lParams(0, WRAP_CONTENT) {
                            gravity = Gravity.CENTER_VERTICAL
                            weight = 1f
                        })
                    }

                    // other types get a scroll container
                    else -> {
                        // Types without an edit text scroll horizontally inside the same weighted
                        // slot.
                        add(horizontalScrollView {
                            isHorizontalScrollBarEnabled = false
                            when(type) {
                                ColumnType.NUMERATION -> {
                                    add(linearLayout {
                                        fillWithPriority(cellInfo.cell.source())
                                    }, lParams(WRAP_CONTENT, MATCH_PARENT))
                                }
                                ColumnType.IMAGE -> {
                                    imagesContainer = add(linearLayout {
                                        // Deferred with post because the add call's result is
                                        // assigned to imagesContainer only after this block
                                        // returns; calling initImages directly would hit the
                                        // uninitialized lateinit.
                                        post { initImages() }
                                    }, lParams(WRAP_CONTENT, MATCH_PARENT))
                                }
                                ColumnType.DATE -> {
                                    // Touching the date area runs a handler built with this
                                    // InputLayout.
                                    clickWithTouch(InputPlaceInputLayoutInitViewClosure1x1x6x2(this@InputLayout))
                                    textView = add(textView {
                                        text = text()
                                        setFont()
                                        textSize = 16f
                                        gravity = Gravity.CENTER_VERTICAL
                                        maxLines = 1
                                        hint = ctx.getString(R.string.notData)
                                        setHintTextColor(ctx.color(R.color.colorHint))
                                    }, lParams(WRAP_CONTENT, MATCH_PARENT))
                                }
                                else -> {}
                            }
                        }, lParams(0, MATCH_PARENT) {
                            weight = 1f
                        })
                    }
                }

                // The ok button is 1.2 times the clear button's width and sits at the end of the
                // row.
                if(type != ColumnType.NUMERATION) {
                    okButton = add(imageView {
                        setImageResource(R.drawable.ic_check)
                        addClickEffectRippleBackground()
                        setOnClickListener {
                            if(okButtonType == 0) {
                                inputCallBack.close()
                            } else {
                                hintLayout.addHint()
                            }
                        }
                    }, lParams((okIconButtonWidth * 1.2).toInt(), MATCH_PARENT) {
                        gravity = Gravity.END
                        weight = 0f
                        startMargin = editTextSidePadding
                    })
                }
            }
            root.addView(mainViewGroup)

            // The symbols panel starts visible only if the keyboard is already open.
            if(type == ColumnType.NUMBER) {
                setSymbolsVisibility(KeyboardVisibilityEvent.isKeyboardVisible(activity))
                root.addView(symbolsBinding.root)
            }
        }

        // For any type other than NUMBER the panel is always hidden, whatever show says.
        fun setSymbolsVisibility(show: Boolean) {
            if(cellInfo.cell.type == ColumnType.NUMBER) {
                symbolsBinding.root.visibility = if(show) View.VISIBLE else View.GONE
            } else symbolsBinding.root.visibility = View.GONE
        }

        // Applies a picked hint according to the hint's type; DATE and IMAGE write the cell and
        // notify here, while TEXT, PHONE and NUMBER only set the edit text.
        internal fun setValueFromListEntity(hint: HintList.Hint) {
            val value = hint.value
            val cell = cellInfo.cell
            when(hint.type) {
                ColumnType.DATE -> {
                    // If the hint value is not a Long the cell keeps its old date, but the text is
                    // still refreshed and the change still reported.
                    try {
                        cell.setTypeValue(ValueLong(value.toLong()))
                    }
                    catch (ex: Exception) {
                        logD("___tryCatch ex: ${ex.fillInStackTrace()}")
                    }
                    textView?.text = text()
                    inputCallBack.notifyCellChanged()
                }
                ColumnType.TEXT, ColumnType.PHONE -> {
                    editText?.setText(value)
                }
                ColumnType.NUMBER -> {
                    // Strips separators by locale before editing: Russian "1 234,5" becomes
                    // "1234,5", otherwise "1,234.5" becomes "1234.5"; the cursor is then moved to
                    // the end.
                    val strNumberValue = if(isRuLocale()) {
                        value.removeWhitespaces()
                    }
                    else {
                        value.replace(",","")
                    }
                    editText?.setText(strNumberValue)
                    editText?.setSelection(strNumberValue.length)
                }
                // The picked image name is inserted first and made the cover, written back to the
                // cell, and the thumbnails are rebuilt.
                ColumnType.IMAGE -> {
                    cell.typeValue<ValueImage>().apply {
                        this.add(0, value)
                        this.cover = 0
                    }.also { cell.setTypeValue(it) }

                    initImages()
                    inputCallBack.notifyCellChanged()
                }
                else -> {}
            }
        }

        // Gives the text shown when editing starts; a DATE value of zero or less gives an empty
        // string so the no-data hint is visible.
        private fun text(): String {
            val cell = cellInfo.cell
            val source = cell.source()
            return when(cell.type) {
                ColumnType.TEXT, ColumnType.PHONE -> {
                    source
                }
                ColumnType.NUMBER -> {
                    source.removeWhitespaces()
                }
                ColumnType.DATE -> {
                    val numValue = cell.typeValue<ValueLong>()
                    if(numValue.long > 0) PrefDate.getAllInfoOfDate(numValue.long)
                    else ""
                }
                else -> {
                    // IMAGE, NUMERATION and other types fall back to the cell's display value.
                    cell.displayValue
                }
            }
        }

        // This and the helpers below do nothing when the current type has no edit text.
        fun clearFocus() {
            editText?.clearFocus()
        }

        fun requestFocus() {
            editText?.requestFocus()
        }

        fun showKeyboard() {
            editText?.showKeyboard(activity)
        }

        fun hideKeyboard() {
            editText?.hideKeyboard()
        }

        fun setTextToEdittext(value: String) {
            editText?.setText(value)
        }
    }


    /**
     * Implemented by the owner of the input; notifyCellChanged follows each direct write to the
     * cell, and close runs from the ok button or the Done key.
     */
    interface InputCallBack {
        fun openCellDialog()
        fun notifyCellChanged()
        fun close()
    }
}
