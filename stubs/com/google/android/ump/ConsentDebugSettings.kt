// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump), which no registry here serves; called members only.
package com.google.android.ump

import android.content.Context

class ConsentDebugSettings private constructor(val debugGeography: Int, val testDeviceHashedIds: List<String>) {
    class Builder(context: Context) {
        private var geography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED
        private val testDevices = mutableListOf<String>()

        fun setDebugGeography(geography: Int): Builder = apply { this.geography = geography }

        fun addTestDeviceHashedId(hashedId: String): Builder = apply { testDevices += hashedId }

        fun build(): ConsentDebugSettings = ConsentDebugSettings(geography, testDevices)
    }

    object DebugGeography {
        const val DEBUG_GEOGRAPHY_DISABLED = 0
        const val DEBUG_GEOGRAPHY_EEA = 1
    }
}
