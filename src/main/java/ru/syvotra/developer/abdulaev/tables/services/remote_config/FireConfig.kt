/*
 * Wraps the Firebase Remote Config singleton: construction sets in-app XML defaults and a fetch
 * interval, fetchConfig pulls and activates server values and only logs the outcome, and the
 * getters read currently active values by key, falling back to the defaults until a fetch is
 * activated.
 */
package ru.syvotra.developer.abdulaev.tables.services.remote_config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.logD

class FireConfig {

    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    init {
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // Allows a new server fetch once ten seconds have passed since the last one; within that
        // window fetches return cached values.
        remoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10L)
                .build()
        )
    }

    fun fetchConfig() {
        remoteConfig.fetchAndActivate()
            .addOnSuccessListener {
                logD("fetchConfig: success")
            }
            .addOnFailureListener {
                logD("fetchConfig: failure: ${it}")
            }
    }

    fun getOpenWithoutInter(): Long {
        return remoteConfig.getLong("open_without_inter_count")
    }

    fun isAdsEnabled(): Boolean {
        return remoteConfig.getBoolean("ad_visible")
    }

    fun isPremFree(): Boolean {
        return remoteConfig.getBoolean("free_premium")
    }

    fun isSyncEnable(): Boolean {
        return remoteConfig.getBoolean("sync_enable")
    }

}
