/*
 * Base class that gives subclasses the current user's uid, or null when there is none.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase

import ru.syvotra.developer.abdulaev.tables.fire

abstract class CommonFire {

    val currentUser: String? get() {
        val firebaseUser = fire.currentUser
        // Anonymous users also yield null, so callers treat them as signed out.
        return if (firebaseUser != null && !firebaseUser.isAnonymous)  firebaseUser.uid
        else null
    }

}
