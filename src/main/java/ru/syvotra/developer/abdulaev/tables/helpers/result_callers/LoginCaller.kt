/*
 * Opens the FirebaseUI sign-in screen with Google as the only provider and reports the outcome
 * through callback. The launcher is registered in the constructor, so the caller must be created
 * while the fragment is still being set up. launch only fires the built intent.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.result_callers

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse

/** Вход в аккаунт Google через FirebaseUI
 * callback получает true при успехе, IdpResponse при ошибке, null если ответа нет */
class LoginCaller(fragment: Fragment) : ResultCaller {

    override var callback: (Any?) -> Unit = { }

    override val resultLauncher: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) callback(true)
        else callback(IdpResponse.fromResultIntent(result.data))
    }

    override fun launch() {
        val intent = AuthUI.getInstance()
            .createSignInIntentBuilder()
            .setAvailableProviders(listOf(AuthUI.IdpConfig.GoogleBuilder().build()))
            .build()
        resultLauncher.launch(intent)
    }
}
