// Stand-in for the Intercom SDK (not served by a registry): only the members the app calls.
// Sign-ins and user updates succeed at once; the last user, attributes and events are kept, and
// present() counts the chat as shown.
package io.intercom.android.sdk

import android.app.Application
import io.intercom.android.sdk.identity.Registration

class Intercom private constructor() {
    var userId: String? = null
        private set
    var attributes: Map<String, Any?> = emptyMap()
        private set
    val events = mutableListOf<String>()
    var presentedCount = 0
        private set

    /** Opens the conversation of an Intercom push the app was started from; none arrives here. */
    fun handlePushMessage() {}

    fun loginIdentifiedUser(registration: Registration, callback: IntercomStatusCallback) {
        userId = registration.userId
        callback.onSuccess()
    }

    fun loginUnidentifiedUser(callback: IntercomStatusCallback) {
        userId = null
        callback.onSuccess()
    }

    fun logout() {
        userId = null
        attributes = emptyMap()
    }

    fun updateUser(userAttributes: UserAttributes, callback: IntercomStatusCallback) {
        attributes = attributes + userAttributes.values
        callback.onSuccess()
    }

    fun logEvent(name: String) {
        events += name
    }

    /** Shows the chat (the SDK's own screen, which this stand-in does not draw). */
    fun present() {
        presentedCount++
    }

    companion object {
        private val client = Intercom()

        @JvmStatic
        fun initialize(application: Application, apiKey: String, appId: String) {}

        @JvmStatic
        fun client(): Intercom = client
    }
}
