// Stand-in for FirebaseUI Auth (com.firebase.ui.auth.AuthUI): the sign-in intent opens the local
// SignInActivity; sign-out signs the FirebaseAuth stand-in out.
package com.firebase.ui.auth

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import splitties.init.appCtx

class AuthUI private constructor() {

    /**
     * Only the local account is cleared and the Task is already done; FirebaseUI also signs out of
     * the identity providers.
     */
    fun signOut(context: Context): Task<Void> {
        FirebaseAuth.getInstance().signOut()
        return Tasks.forResult<Void>(null)
    }

    fun createSignInIntentBuilder() = SignInIntentBuilder()

    class SignInIntentBuilder internal constructor() {
        private var providers: List<IdpConfig> = emptyList()

        fun setAvailableProviders(idpConfigs: List<IdpConfig>) = apply { providers = idpConfigs }

        fun build(): Intent = Intent(appCtx, SignInActivity::class.java)
            .putExtra(SignInActivity.EXTRA_PROVIDERS, providers.map { it.providerId }.toTypedArray())
    }

    class IdpConfig private constructor(val providerId: String) {
        class GoogleBuilder {
            fun build() = IdpConfig("google.com")
        }
    }

    companion object {
        private val defaultInstance by lazy { AuthUI() }

        @JvmStatic
        fun getInstance(): AuthUI = defaultInstance
    }
}
