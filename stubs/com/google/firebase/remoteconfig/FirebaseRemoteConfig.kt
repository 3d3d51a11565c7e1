// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig): serves the
// in-app defaults set from an XML resource (<defaultsMap><entry><key/><value/></entry>); there is no
// server, so fetchAndActivate() completes and changes nothing.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap
import org.xmlpull.v1.XmlPullParser
import splitties.init.appCtx

class FirebaseRemoteConfig private constructor() {

    private val defaults = ConcurrentHashMap<String, String>()

    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val parser = appCtx.resources.getXml(resourceId)
        var key: String? = null
        var value: String? = null
        try {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when {
                    parser.eventType == XmlPullParser.START_TAG && parser.name == "key" -> key = parser.nextText().trim()
                    parser.eventType == XmlPullParser.START_TAG && parser.name == "value" -> value = parser.nextText().trim()
                    parser.eventType == XmlPullParser.END_TAG && parser.name == "entry" -> {
                        key?.let { defaults[it] = value.orEmpty() }
                        key = null
                        value = null
                    }
                }
            }
        } finally {
            parser.close()
        }
        return Tasks.forResult<Void>(null)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult<Void>(null)

    // No server: nothing new is fetched, so nothing is activated
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getBoolean(key: String): Boolean = value(key)?.lowercase() in TRUE_VALUES

    fun getLong(key: String): Long = value(key)?.toLongOrNull() ?: 0L

    private fun value(key: String): String? = activated[key] ?: defaults[key]

    companion object {
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")
        private val defaultInstance by lazy { FirebaseRemoteConfig() }
        private val activated = ConcurrentHashMap<String, String>()

        /** Test hook: values fetched from the server and activated on an earlier start; empty map = none. */
        @JvmStatic
        fun setActivatedValues(values: Map<String, String>) {
            activated.clear()
            activated.putAll(values)
        }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = defaultInstance
    }
}
