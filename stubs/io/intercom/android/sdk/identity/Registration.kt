// Stand-in for the Intercom SDK (not served by a registry): only the members the app calls.
package io.intercom.android.sdk.identity

class Registration private constructor() {
    var userId: String? = null
        private set

    fun withUserId(userId: String) = apply { this.userId = userId }

    companion object {
        @JvmStatic
        fun create() = Registration()
    }
}
