package ru.syvotra.developer.abdulaev.tables.cloud

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.FakeStore
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.database.Database
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.repo

@RunWith(RobolectricTestRunner::class)
class CloudSyncTest {

    @Before
    fun reset() {
        FirebaseFirestore.clearAllData()
        FakeStore.clear()
        FirebaseAuth.getInstance().signOut()
    }

    @After
    fun clear() = reset()

    private fun userDoc(): DocumentReference =
        FirebaseFirestore.anotherDevice().collection("users").document(FirebaseAuth.getInstance().currentUser!!.uid)

    private fun docs(collection: String) = userDoc().collection(collection).get().result.documents

    private fun queue() = runBlocking { Database.create(app).fireSaveInfoDao().getAll() }

    @Test // J58 J59 without premium nothing is synced
    fun nothingSyncedWithoutPremium() {
        val main = Start.launch() as MainActivity
        val signIn = Start.open(com.firebase.ui.auth.AuthUI.getInstance().createSignInIntentBuilder().build()) as Activity
        signIn.findViewById<View>(android.R.id.button1)!!.performClick()
        repo.syncService.requireSyncAll()
        main.binding.addPageButton.performClick()
        Start.idleUntil(2_000) { main.supportFragmentManager.findFragmentByTag("setNamePage") != null }
        val dialog = (main.supportFragmentManager.findFragmentByTag("setNamePage") as DialogFragment).dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.editTextSetName)!!.setText("Local page")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Start.idleUntil(3_000) { runBlocking { repo.getPageList(false, false) }.any { it.name == "Local page" } }
        Start.idleUntil(1_000)
        assertTrue(runBlocking { repo.getPageList(false, false) }.any { it.name == "Local page" })
        assertFalse(SharedPref.isPremium())
        assertTrue(docs("pages").isEmpty() && docs("cards").isEmpty())
        assertTrue(queue().isEmpty())
    }
}
