// Stand-in for FirebaseUI Auth's IdpResponse: the result the SignInActivity stand-in puts in its result intent.
package com.firebase.ui.auth

import android.content.Intent

class IdpResponse internal constructor(
    val email: String?,
    val error: FirebaseUiException?,
) {
    internal fun toIntent(): Intent = Intent()
        .putExtra(EXTRA_EMAIL, email)
        .putExtra(EXTRA_ERROR_CODE, error?.errorCode ?: NO_ERROR)

    companion object {
        private const val EXTRA_EMAIL = "idp_email"
        private const val EXTRA_ERROR_CODE = "idp_error_code"
        private const val NO_ERROR = -1

        @JvmStatic
        fun fromResultIntent(resultIntent: Intent?): IdpResponse? {
            if (resultIntent == null || !resultIntent.hasExtra(EXTRA_ERROR_CODE)) return null
            val code = resultIntent.getIntExtra(EXTRA_ERROR_CODE, NO_ERROR)
            return IdpResponse(
                resultIntent.getStringExtra(EXTRA_EMAIL),
                if (code == NO_ERROR) null else FirebaseUiException(code)
            )
        }
    }
}
