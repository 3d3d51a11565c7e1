/*
 * Application class processed by Hilt that sets up process-wide state in onCreate and tracks
 * activities through lifecycle callbacks. Repository, billing and remote config are created lazily
 * on first access, while the notification service and the coroutine scope exist from construction.
 * Because onCreate registers this object for activity callbacks, each later activity creation
 * refreshes the global displayParam and records the current AppCompatActivity.
 */
package ru.syvotra.developer.abdulaev.tables

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.work.Configuration

import com.google.firebase.FirebaseApp

import dagger.hilt.android.HiltAndroidApp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import ru.syvotra.developer.abdulaev.tables.database.Repository
import ru.syvotra.developer.abdulaev.tables.helpers.DisplayParam
import ru.syvotra.developer.abdulaev.tables.helpers.MyLiveData
import ru.syvotra.developer.abdulaev.tables.helpers.liveData
import ru.syvotra.developer.abdulaev.tables.helpers.setFilesFolder
import ru.syvotra.developer.abdulaev.tables.services.NotificationService
import ru.syvotra.developer.abdulaev.tables.services.billing.SubscribeBilling
import ru.syvotra.developer.abdulaev.tables.services.remote_config.FireConfig

import splitties.init.injectAsAppCtx

import unnamed.CustomizedExceptionHandler

@HiltAndroidApp(Application::class)
class App : Hilt_App(), Application.ActivityLifecycleCallbacks, Configuration.Provider {
    /**
     * Set when an AppCompatActivity is created and cleared when any activity stops, so it can be
     * null while the app is running.
     */
    private var currentActivity: AppCompatActivity? = null

    var appStartedLD: MyLiveData<Boolean> = liveData(false)
    val repository: Repository by lazy { Repository(this@App) }
    val notificationService = NotificationService()
    /**
     * SupervisorJob stops one failing child coroutine from cancelling the others; nothing here
     * cancels the scope.
     */
    val globalScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val billing: SubscribeBilling by lazy { SubscribeBilling.create(this@App) }
    val fireConfig: FireConfig by lazy { FireConfig() }

    override fun onCreate() {
        // Installed before super.onCreate so failures during Hilt setup also reach this handler.
        Thread.setDefaultUncaughtExceptionHandler(
            CustomizedExceptionHandler("StackTraces")
        )
        super.onCreate()
        // Must come before anything that reads appCtx, such as the top-level app and repo
        // accessors.
        injectAsAppCtx()
        setFilesFolder(filesDir.path + "/")
        updateDisplayMetrics()
        FirebaseApp.initializeApp(this@App)
        initAppMetric()
        registerActivityLifecycleCallbacks(this@App)
    }

    private fun initAppMetric() {}

    override fun getWorkManagerConfiguration() = Configuration.Builder().build()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        updateDisplayMetrics()
        if (activity is AppCompatActivity) {
            currentActivity = activity
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        currentActivity = null
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Overwrites the top-level displayParam, which holds (0, 0) until this first runs.
     */
    private fun updateDisplayMetrics() {
        val displayMetrics = resources.displayMetrics
        displayParam = DisplayParam(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }
}
