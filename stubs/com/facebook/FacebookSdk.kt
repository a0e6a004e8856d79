// Stand-in for the Facebook SDK (no Facebook service here): only the members the app calls.
package com.facebook

import android.content.Context

object FacebookSdk {
    @JvmStatic
    fun sdkInitialize(context: Context) {}
}
