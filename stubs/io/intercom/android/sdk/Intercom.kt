// Stand-in for the Intercom SDK (not served by a registry): only the members the app calls.
package io.intercom.android.sdk

import android.app.Application

class Intercom private constructor() {
    /** Opens the conversation of an Intercom push the app was started from; none arrives here. */
    fun handlePushMessage() {}

    companion object {
        private val client = Intercom()

        @JvmStatic
        fun initialize(application: Application, apiKey: String, appId: String) {}

        @JvmStatic
        fun client(): Intercom = client
    }
}
