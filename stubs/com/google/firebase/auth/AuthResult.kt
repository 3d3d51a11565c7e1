// Stand-in for Firebase Auth's AuthResult: the result of a sign-in of the FirebaseAuth stand-in.
package com.google.firebase.auth

class AuthResult internal constructor(val user: FirebaseUser?) {
    override fun toString() = "AuthResult(user=$user)"
}
