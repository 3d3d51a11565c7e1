// Stand-in for Firebase Auth's FirebaseUser: the local account of the FirebaseAuth stand-in.
package com.google.firebase.auth

import android.net.Uri

class FirebaseUser internal constructor(
    val uid: String,
    val email: String?,
    val isAnonymous: Boolean,
    val displayName: String?,
) {
    val photoUrl: Uri? get() = null

    override fun toString() = "FirebaseUser(uid=$uid, email=$email, anonymous=$isAnonymous)"
}
