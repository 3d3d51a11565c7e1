// Stand-in for FirebaseUI Auth's FirebaseUiException: an error of a sign-in, with its ErrorCodes value.
package com.firebase.ui.auth

class FirebaseUiException internal constructor(val errorCode: Int) : Exception("FirebaseUI error $errorCode")
