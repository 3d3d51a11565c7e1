// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth): a local account kept in
// SharedPreferences; sign-in happens through FirebaseUI's stand-in SignInActivity or anonymously.
package com.google.firebase.auth

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import splitties.init.appCtx

class FirebaseAuth private constructor() {

    interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val prefs get() = appCtx.getSharedPreferences("local_firebase_auth", Context.MODE_PRIVATE)
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()
    private val mainHandler get() = Handler(Looper.getMainLooper())

    val currentUser: FirebaseUser?
        get() {
            val uid = prefs.getString(KEY_UID, null) ?: return null
            return FirebaseUser(
                uid,
                prefs.getString(KEY_EMAIL, null),
                prefs.getBoolean(KEY_ANONYMOUS, false),
                prefs.getString(KEY_NAME, null)
            )
        }

    fun signInAnonymously(): Task<AuthResult> {
        val user = currentUser?.takeIf { it.isAnonymous }
            ?: saveUser(UUID.randomUUID().toString(), null, true, null)
        // The Task is returned already complete, with nothing sent to a server, unlike Firebase
        // Auth, whose Task completes later.
        return Tasks.forResult(AuthResult(user))
    }

    // Used by the FirebaseUI stand-in: one uid per e-mail, so two devices with the same account share data
    internal fun signInWithLocalAccount(email: String, displayName: String?): AuthResult {
        val uid = UUID.nameUUIDFromBytes(email.lowercase().toByteArray()).toString()
        return AuthResult(saveUser(uid, email, false, displayName))
    }

    fun signOut() {
        prefs.edit().clear().apply()
        notifyListeners()
    }

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        mainHandler.post { listener.onAuthStateChanged(this) }
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    private fun saveUser(uid: String, email: String?, anonymous: Boolean, name: String?): FirebaseUser {
        prefs.edit()
            .putString(KEY_UID, uid)
            .putString(KEY_EMAIL, email)
            .putBoolean(KEY_ANONYMOUS, anonymous)
            .putString(KEY_NAME, name)
            .apply()
        notifyListeners()
        return FirebaseUser(uid, email, anonymous, name)
    }

    private fun notifyListeners() {
        listeners.forEach { mainHandler.post { it.onAuthStateChanged(this) } }
    }

    companion object {
        private const val KEY_UID = "uid"
        private const val KEY_EMAIL = "email"
        private const val KEY_ANONYMOUS = "anonymous"
        private const val KEY_NAME = "name"

        private val defaultInstance by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = defaultInstance
    }
}
