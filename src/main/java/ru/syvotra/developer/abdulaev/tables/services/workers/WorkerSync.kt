/*
 * Base for network sync workers that stop their own coroutine work when the Firebase user signs
 * out. A subclass calls listenAuthState on the scope doing its work, and the worker then registers
 * itself as an auth-state listener. Once the current user becomes null, it cancels that scope,
 * drops it and unregisters. removeAuthListener unregisters only if listenAuthState was ever
 * called. runWork enqueues a one-time request for a given worker class under a unique name. The
 * request needs a connected network, passes string pairs as input data and replaces any run
 * already queued under that name.
 */
package ru.syvotra.developer.abdulaev.tables.services.workers

import android.app.Notification
import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.firebase.auth.FirebaseAuth
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import splitties.init.appCtx

abstract class WorkerSync(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params), FirebaseAuth.AuthStateListener {

    private var scope: CoroutineScope? = null
    protected val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()
    private val hasListener = AtomicBoolean(false)

    override suspend fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(1002, notification())
    }

    fun CoroutineScope.listenAuthState() {
        hasListener.set(true)
        scope = this
        firebaseAuth.addAuthStateListener(this@WorkerSync)
    }

    abstract suspend fun notification(): Notification

    /**
     * Firebase calls a listener once when it is registered, with the current state, so a worker
     * started while signed out cancels its scope right away.
     */
    override fun onAuthStateChanged(auth: FirebaseAuth) {
        if (auth.currentUser == null) {
            scope?.cancel("user logged out")
            scope = null
            firebaseAuth.removeAuthStateListener(this)
        }
    }

    fun removeAuthListener() {
        if (hasListener.get()) {
            firebaseAuth.removeAuthStateListener(this)
        }
    }

    companion object {
        fun runWork(
            uniqueName: String,
            worker: Class<out CoroutineWorker>,
            vararg data: Pair<String, String>,
        ) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val backupWorkRequest = OneTimeWorkRequest.Builder(worker)
                .setConstraints(constraints)
                .setInputData(workDataOf(*data))
                .build()
            val manager = WorkManager.getInstance(appCtx)
            manager.beginUniqueWork(
                uniqueName,
                ExistingWorkPolicy.REPLACE,
                backupWorkRequest
            ).enqueue()
        }
    }
}
