/*
 * Wraps Firebase authentication and analytics for the app. analyticsEvent sends events directly
 * when a user is signed in. Otherwise it passes the work to multiCallerForAll, which first runs
 * the suspending anonymous sign-in and then the event block. logOut signs out through AuthUI,
 * reports the result to its caller, and then logs the sign-out as an analytics event.
 */
package ru.syvotra.developer.abdulaev.tables.services

import android.content.Context
import com.firebase.ui.auth.AuthUI
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.helpers.MultiCallerForAll
import ru.syvotra.developer.abdulaev.tables.helpers.MultiPutLiveData
import ru.syvotra.developer.abdulaev.tables.helpers.continuation
import ru.syvotra.developer.abdulaev.tables.helpers.logD

class Fire {

	val updateUiAfterFireItemReceived = MultiPutLiveData<FireSaveInfo>()

	private val multiCallerForAll = MultiCallerForAll<Unit>()

	/**
	 * Read from Firebase.auth on every access, so it reflects sign-in or sign-out at once.
	 */
	val currentUser: FirebaseUser? get() = Firebase.auth.currentUser

	fun analyticsEvent(eventBlock: FirebaseAnalytics.() -> Unit) {
		if (currentUser == null) {
			// Analytics needs a signed-in user, so sign in anonymously first
			multiCallerForAll.call(null) {
				// The event block runs after the sign-in attempt finishes, whatever result
				// signAnonymous returns.
				signAnonymous()
				eventBlock(Firebase.analytics)
			}
		} else {
			eventBlock(Firebase.analytics)
		}
	}

	fun logOut(context: Context, complete: (Boolean) -> Unit = {}) {
		// Captured before signing out because currentUser is null once sign-out completes.
		val email = currentUser?.email
		AuthUI.getInstance()
			.signOut(context)
			.addOnCompleteListener { task ->
				complete(task.isSuccessful)
				analyticsEvent {
					logEvent(FirebaseAnalytics.Event.LOGIN) {
						email?.let { param(FirebaseAnalytics.Param.ITEM_ID, it) }
						param(FirebaseAnalytics.Param.METHOD, "Google")
						// Sign-out is logged as a LOGIN event, told apart by this sign-up method
						// value.
						param(FirebaseAnalytics.Param.SIGN_UP_METHOD, "sign out")
					}
				}
			}
	}

	suspend fun signAnonymous(): Boolean {
		// Any existing user, anonymous or not, counts as success without a new sign-in.
		if (currentUser != null) return true
		return try {
			// Each Task listener resumes the suspended caller with the outcome as a Boolean.
			continuation { cont ->
				FirebaseAuth.getInstance()
					.signInAnonymously()
					.addOnFailureListener {
						logD("sign anonymous is failed: ex: $it")
						cont.resume(false)
					}
					.addOnSuccessListener { result ->
						logD("sign anonymous is success: it: $result")
						cont.resume(true)
					}
					.addOnCanceledListener {
						logD("sign anonymous is failed: canceled")
						cont.resume(false)
					}
			}
		} catch (e: Exception) {
			logD("___tryCatchResult ex: ${e.fillInStackTrace()}")
			false
		}
	}


	/**
	 * A null user gives null != false, which is true. An anonymous user gives true. Only a
	 * signed-in, non-anonymous user gives false.
	 */
	fun userEmptyOrAnonymous() = currentUser?.isAnonymous != false
}
