// Stand-in for the Intercom SDK (not served by a registry): only the members the app calls.
package io.intercom.android.sdk

import android.app.Application

class Intercom private constructor() {
    companion object {
        @JvmStatic
        fun initialize(application: Application, apiKey: String, appId: String) {}
    }
}
