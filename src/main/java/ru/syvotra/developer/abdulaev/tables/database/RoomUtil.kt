/*
 * Builds the two sample cards, earning and expenses, that go on the sample page, and provides the
 * layout sizing they share. Each card gets a period style, a set of typed columns whose widths are
 * a percentage of the display width, and three totals whose formulas point at column or total ids.
 * defaultSamples builds the expenses card inline and calls earningCard for the earning one;
 * earningCard is public and also takes any page id and refId. Within each card, a column or total
 * must be added before its idToFormula is read into another formula. Both builders read strings
 * and colors from appCtx, and widths depend on displayParam.width at the moment of the call.
 */
package ru.syvotra.developer.abdulaev.tables.database

import splitties.init.appCtx
import splitties.resources.color
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CardInfo.CardCategory.SAMPLE
import ru.syvotra.developer.abdulaev.tables.displayParam
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addColumn
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addTotal
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.ColumnType.DATE
import ru.syvotra.developer.abdulaev.tables.model.ColumnType.NUMBER
import ru.syvotra.developer.abdulaev.tables.model.ColumnType.NUMERATION
import ru.syvotra.developer.abdulaev.tables.model.ColumnType.TEXT
import ru.syvotra.developer.abdulaev.tables.model.DateColumn
import ru.syvotra.developer.abdulaev.tables.model.Formula
import ru.syvotra.developer.abdulaev.tables.model.NumberColumn
import ru.syvotra.developer.abdulaev.tables.model.NumerationColumn
import ru.syvotra.developer.abdulaev.tables.model.TextColumn
import ru.syvotra.developer.abdulaev.tables.repo

/**
 * Constant refIds for the two sample cards: earning's is passed through earningCard, while
 * expenses' is assigned directly after construction.
 */
private const val earningSampleRefId = "earning_sample_card"
private const val expensesSampleRefId = "expenses_sample_card"
/**
 * Both samples are created with this page id, so any card carrying it belongs to the sample page.
 */
const val samplePageId = "|/*sample_cards*/|"

/**
 * Returns a new list holding earning at position 0 and expenses at position 1. It is suspend
 * because of the hint-list lookup through repo further down.
 */
suspend fun defaultSamples(): MutableList<Card> {
    val result = ArrayList<Card>()
    val earning = earningCard(samplePageId,
        earningSampleRefId,
        appCtx.resources.getString(R.string.earning))
    // dateChange and position are set after construction; position gives the order of the two
    // samples.
    earning.dateChange = 0
    earning.position = 0
    result.add(earning)
    // Built inline rather than through earningCard because it uses different column labels and
    // adds a category column. Its refId is set after the constructor.
    val expenses = Card(samplePageId,
        appCtx.resources.getString(R.string.expenses))
    expenses.dateChange = 0
    expenses.position = 1
    expenses.refId = expensesSampleRefId
    expenses.periodPref.prefForTextView.setTextSize(14)
    expenses.periodPref.prefForTextView.setTextColor(
        0xffbebebe.toInt()
    )
    expenses.periodPref.type = 0
    // Each cast has to match the ColumnType passed to addColumn, or it throws ClassCastException
    // at runtime. width(7) gives 7 percent of the display width; the six widths of this card add
    // up to 125 percent.
    val numerationColumn = expenses.addColumn(NUMERATION, "№", width(7), SAMPLE) as NumerationColumn
    numerationColumn.pref().prefForTextView.setTextColor(appCtx.color(
        R.color.textColorSecondary))
    numerationColumn.pref().prefForTextView.setItalic(true)
    numerationColumn.titlePref.setTextColor(appCtx.color(
        R.color.textColorSecondary))
    numerationColumn.titlePref.setBold(true)
    numerationColumn.titlePref.setItalic(false)
    numerationColumn.titlePref.setTextSize(16)
    // Kept in a val because the first total's formula below needs its idToFormula; the same
    // applies to the expense column.
    val earningExpensesColumn = expenses.addColumn(NUMBER,
        appCtx.resources.getString(R.string.earning),
        width(19),
        SAMPLE) as NumberColumn
    earningExpensesColumn.pref().prefForTextView.setTextColor(0xff88ca8a.toInt())
    earningExpensesColumn.pref().prefForTextView.setTextSize(14)
    earningExpensesColumn.titlePref.setTextColor(0xff4caf50.toInt())
    earningExpensesColumn.titlePref.setBold(true)
    earningExpensesColumn.titlePref.setItalic(false)
    earningExpensesColumn.titlePref.setTextSize(16)
    val expenseExpensesColumn = expenses.addColumn(NUMBER,
        appCtx.resources.getString(R.string.expense),
        width(19),
        SAMPLE) as NumberColumn
    expenseExpensesColumn.pref().prefForTextView.setTextColor(0xfff88279.toInt())
    expenseExpensesColumn.pref().prefForTextView.setTextSize(14)
    expenseExpensesColumn.titlePref.setTextColor(0xfff44336.toInt())
    expenseExpensesColumn.titlePref.setBold(true)
    expenseExpensesColumn.titlePref.setItalic(false)
    expenseExpensesColumn.titlePref.setTextSize(16)
    // The category column is the only column earningCard does not have.
    val categoryExpensesColumn = expenses.addColumn(TEXT,
        appCtx.resources.getString(R.string.category),
        width(25),
        SAMPLE) as TextColumn
    categoryExpensesColumn.pref().prefForTextView.setTextColor(appCtx.color(
        R.color.md_yellow_400))
    categoryExpensesColumn.pref().prefForTextView.setTextSize(14)
    categoryExpensesColumn.titlePref.setTextColor(appCtx.color(
        R.color.md_yellow_700))
    categoryExpensesColumn.titlePref.setBold(true)
    categoryExpensesColumn.titlePref.setItalic(false)
    categoryExpensesColumn.titlePref.setTextSize(16)
    // Finds the first hint list of this column's type whose listName equals the localized expenses
    // string. If one is found, it replaces any existing ids in hintShowsIdList with that single
    // id. If none matches, for example because the name was stored under another locale, the
    // column keeps its default hint list.
    repo.hintListDB.all(categoryExpensesColumn.type).find { it.listName == appCtx.resources.getString(R.string.expenses) }?.let { hintList ->
        categoryExpensesColumn.pref().hintShowsIdList.also {
            it.clear()
            it.add(hintList.id)
        }
    }
    val noteColumn = expenses.addColumn(TEXT,
        appCtx.resources.getString(R.string.note),
        width(33),
        SAMPLE) as TextColumn
    noteColumn.pref().prefForTextView.setTextColor(0xff95a8b2.toInt())
    noteColumn.pref().prefForTextView.setTextSize(12)
    noteColumn.titlePref.setTextColor(0xff607d8b.toInt())
    noteColumn.titlePref.setBold(true)
    noteColumn.titlePref.setItalic(false)
    noteColumn.titlePref.setTextSize(16)
    val dateColumn = expenses.addColumn(DATE,
        appCtx.resources.getString(R.string.date),
        width(22),
        SAMPLE) as DateColumn
    // The date column uses the same display settings here as in earningCard: day enabled, hours
    // off, type 1.
    dateColumn.pref().prefForTextView.setTextColor(0xffbebebe.toInt())
    dateColumn.pref().prefForTextView.setTextSize(12)
    dateColumn.pref().enableDay = true
    dateColumn.pref().enableHours = false
    dateColumn.pref().type = 1
    dateColumn.titlePref.setTextColor(0xff9e9e9e.toInt())
    dateColumn.titlePref.setBold(true)
    dateColumn.titlePref.setItalic(false)
    dateColumn.titlePref.setTextSize(16)

    // Each total is created first and given its formula afterwards. The formula holds a single
    // element pointing at one column's idToFormula.
    val total = expenses.addTotal().also {
        it.title = appCtx.resources.getString(R.string.earnings).uppercase()
        it.titlePref.setTextColor(0xff4caf50.toInt())
        it.totalPref.prefForTextView.setTextColor(0xff83c785.toInt())
    }
    total.formula = Formula().apply {
        formulaElements.add(Formula.FormulaElement(1,
            earningExpensesColumn.idToFormula))
    }
    val totalExpense = expenses.addTotal().also {
        it.title = appCtx.resources.getString(R.string.expenses).uppercase()
        it.titlePref.setTextColor(0xfff44336.toInt())
        it.totalPref.prefForTextView.setTextColor(0xfff88279.toInt())
    }
    totalExpense.formula = Formula().apply {
        formulaElements.add(Formula.FormulaElement(1,
            expenseExpensesColumn.idToFormula))
    }
    // This total must be added last, because its formula references the idToFormula of both
    // earlier totals: the first total's id, a "-" element, then the second total's id. It uses
    // element kind 2 for total references, whereas the per-column totals use kind 1.
    expenses.addTotal().also {
        it.title = appCtx.resources.getString(R.string.balance).uppercase()
        it.titlePref.setTextColor(0xff2196f3.toInt())
        it.totalPref.prefForTextView.setTextColor(0xff6bb9f7.toInt())
    }.formula = Formula().apply {
        formulaElements.add(Formula.FormulaElement(2,
            total.idToFormula))
        formulaElements.add(Formula.FormulaElement(0,
            "-"))
        formulaElements.add(Formula.FormulaElement(2,
            totalExpense.idToFormula))
    }
    result.add(expenses)
    return result
}

/**
 * Builds a standalone card with numeration, two number columns, note and date, plus three totals
 * mirroring the expenses sample. Unlike defaultSamples, it does not set position or dateChange,
 * and it does no repo lookup, so it is not suspend.
 */
fun earningCard(pageId: String, refId: String?, name: String): Card {
    val result = Card(pageId, name)
    // A null refId leaves whatever refId the Card constructor assigned.
    refId?.let {
        result.refId = refId
    }
    result.periodPref.prefForTextView.setTextSize(14)
    result.periodPref.prefForTextView.setTextColor(0xffbebebe.toInt())
    result.periodPref.type = 0
    (result.addColumn(NUMERATION,
        "№",
        width(7),
        SAMPLE) as NumerationColumn).apply {
        pref().prefForTextView.setTextColor(appCtx.color(
            R.color.textColorSecondary))
        pref().prefForTextView.setItalic(true)
        titlePref.setTextColor(appCtx.color(
            R.color.textColorSecondary))
        titlePref.setBold(true)
        titlePref.setItalic(false)
        titlePref.setTextSize(16)
    }
    // number and avans are kept as vals because the totals below need their ids; the numeration,
    // note and date columns are not referenced again.
    val number = (result.addColumn(NUMBER,
        appCtx.resources.getString(R.string.summa),
        width(19),
        SAMPLE)as NumberColumn).apply {
        pref().prefForTextView.setTextColor(0xff88ca8a.toInt())
        pref().prefForTextView.setTextSize(14)
        titlePref.setTextColor(0xff4caf50.toInt())
        titlePref.setBold(true)
        titlePref.setItalic(false)
        titlePref.setTextSize(16)
    }
    val avans = (result.addColumn(NUMBER,
        appCtx.resources.getString(R.string.avans),
        width(19),
        SAMPLE)as NumberColumn).apply {
        pref().prefForTextView.setTextColor(0xfff88279.toInt())
        pref().prefForTextView.setTextSize(14)
        titlePref.setTextColor(0xfff44336.toInt())
        titlePref.setBold(true)
        titlePref.setItalic(false)
        titlePref.setTextSize(16)
    }
    (result.addColumn(TEXT,
        appCtx.resources.getString(R.string.note),
        width(33),
        SAMPLE) as TextColumn).apply {
        pref().prefForTextView.setTextColor(0xff95a8b2.toInt())
        pref().prefForTextView.setTextSize(12)
        titlePref.setTextColor(0xff607d8b.toInt())
        titlePref.setBold(true)
        titlePref.setItalic(false)
        titlePref.setTextSize(16)
    }
    (result.addColumn(DATE,
        appCtx.resources.getString(R.string.date),
        width(22),
        SAMPLE) as DateColumn).apply {
        pref().prefForTextView.setTextColor(0xffbebebe.toInt())
        pref().prefForTextView.setTextSize(12)
        pref().enableDay = true
        pref().enableHours = false
        pref().type = 1
        titlePref.setTextColor(0xff9e9e9e.toInt())
        titlePref.setBold(true)
        titlePref.setItalic(false)
        titlePref.setTextSize(16)
    }
    // The order is the same as in the expenses card: both per-column totals must exist before the
    // balance total, whose formula reads their ids.
    val total = result.addTotal().also {
        it.title = appCtx.resources.getString(R.string.summa).uppercase()
        it.titlePref.setTextColor(0xff4caf50.toInt())
        it.totalPref.prefForTextView.setTextColor(0xff83c785.toInt())
    }
    total.formula = Formula().apply {
        formulaElements.add(Formula.FormulaElement(1,
            number.idToFormula))
    }
    val totalAvans = result.addTotal().also {
        it.title = appCtx.resources.getString(R.string.avans).uppercase()
        it.titlePref.setTextColor(0xfff44336.toInt())
        it.totalPref.prefForTextView.setTextColor(0xfff88279.toInt())
    }
    totalAvans.formula = Formula().apply {
        formulaElements.add(Formula.FormulaElement(1,
            avans.idToFormula))
    }
    result.addTotal().also {
        it.title = appCtx.resources.getString(R.string.balance).uppercase()
        it.titlePref.setTextColor(0xff2196f3.toInt())
        it.totalPref.prefForTextView.setTextColor(0xff6bb9f7.toInt())
    }.formula = Formula().apply {
        formulaElements.add(Formula.FormulaElement(2,
            total.idToFormula))
        formulaElements.add(Formula.FormulaElement(0,
            "-"))
        formulaElements.add(Formula.FormulaElement(2,
            totalAvans.idToFormula))
    }
    return result
}

/**
 * Converts a percentage into pixels from displayParam.width, truncating toward zero. The division
 * by 100f is done in floating point, so with a width of 1080, width(19) is (19 * 10.8).toInt() =
 * 205; integer division would give 19 * 10 = 190.
 */
private fun width(widthPercent: Int): Int {
    return (widthPercent * (displayParam.width / 100f)).toInt()
}
