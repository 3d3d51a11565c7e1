// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var interval = 43200L

        /**
         * A negative duration is stored as given here, unlike Firebase, which throws
         * IllegalArgumentException.
         */
        fun setMinimumFetchIntervalInSeconds(duration: Long) = apply { interval = duration }

        fun build() = FirebaseRemoteConfigSettings(interval)
    }
}
