package ru.syvotra.developer.abdulaev.tables.share

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.dialogs.PhoneOptionDialog
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addColumn
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addRow
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.model.ValueString
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.viewmodels.MainViewModel
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PhoneTest {
    private val locale = Locale.getDefault()

    @Before
    fun ru() = Locale.setDefault(Locale("ru", "RU"))

    @After
    fun back() = Locale.setDefault(locale)

    private fun phoneTable(): CardActivity {
        val main = Start.launch() as MainActivity
        main.viewModel.addNewCard("earning_sample_card", "Clients")
        var id: String? = null
        Start.idleUntil { id = runBlocking { repo.getPageList(true, false) }.flatMap { it.cards }.mapNotNull { it.value }.firstOrNull { it.name == "Clients" }?.refId; id != null }
        val card = runBlocking { repo.getCard(id!!)!! }
        card.addColumn(ColumnType.PHONE, "Phone")
        card.addRow().cellList.last().setTypeValue(ValueString("8 (900) 123-45-67"))
        runBlocking { repo.updateCard(card, true, true, false) }
        MainViewModel.cardClick(id!!)
        val table = Start.follow(main) as CardActivity
        Start.idleUntil { table.viewModel.sortedRows.firstOrNull()?.cellList?.last()?.elementView != null }
        return table
    }

    private fun phoneDialog(table: CardActivity): PhoneOptionDialog {
        val phone = table.binding.toolbarBinding.root.findViewById<View>(R.id.phoneOption)!!
        if (!phone.isShown) table.viewModel.sortedRows[0].cellList.last().elementView!!.performClick()
        Start.idleUntil { phone.isShown }
        phone.performClick()
        Start.idleUntil { table.supportFragmentManager.findFragmentByTag("phone_option") != null }
        return table.supportFragmentManager.findFragmentByTag("phone_option") as PhoneOptionDialog
    }

    private fun tap(table: CardActivity, id: Int, wait: Duration = Duration.ofMillis(200)): Intent? {
        phoneDialog(table).requireView().findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(wait)
        Start.idleUntil(2_000) { shadowOf(table.application).peekNextStartedActivity() != null }
        return shadowOf(table.application).nextStartedActivity
    }

    @Test
    fun j38_callFromAppAsksPermissionThenCalls() { // J38 Call with "call from app" on: CALL_PHONE asked, then ACTION_CALL
        val table = phoneTable()
        assertTrue(SharedPref.Setting.Behavior.callFromApp)
        phoneDialog(table).requireView().findViewById<View>(R.id.call)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val request = shadowOf(table).lastRequestedPermission!!
        assertEquals(listOf(android.Manifest.permission.CALL_PHONE), request.requestedPermissions.toList())
        shadowOf(table.application).grantPermissions(*request.requestedPermissions)
        table.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        Start.idleUntil(2_000) { shadowOf(table.application).peekNextStartedActivity() != null }
        val call = shadowOf(table.application).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:79001234567", call.dataString)
    }

    @Test
    fun j38_dialSmsWhatsappTelegram() { // J38 dial when "call from app" is off; SMS; WhatsApp/Telegram after the ad wait
        val table = phoneTable()
        SharedPref.Setting.Behavior.callFromApp = false
        tap(table, R.id.call)!!.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:79001234567", it.dataString)
        }
        tap(table, R.id.message)!!.let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals("smsto:79001234567", it.dataString)
        }
        tap(table, R.id.messageWhatsapp, Duration.ofSeconds(8))!!.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://api.whatsapp.com/send?phone=79001234567", it.dataString)
        }
        tap(table, R.id.messageTelegram, Duration.ofSeconds(8))!!.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("http://telegram.me/79001234567", it.dataString)
        }
    }
}
