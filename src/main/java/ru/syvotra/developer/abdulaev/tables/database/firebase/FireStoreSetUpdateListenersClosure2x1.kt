/*
 * Can be passed wherever a (ListenerRegistration) -> Boolean is expected; remove runs before true
 * is returned.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase

import com.google.firebase.firestore.ListenerRegistration

/**
 * Снимает слушатель Firestore.
 * @return всегда true.
 */
internal object FireStoreSetUpdateListenersClosure2x1 : (ListenerRegistration) -> Boolean {
	override fun invoke(registration: ListenerRegistration) = true.also { registration.remove() }
}
