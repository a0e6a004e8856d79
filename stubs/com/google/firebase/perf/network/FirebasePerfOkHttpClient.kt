// Stand-in for Firebase Performance's OkHttp wrapper (com.google.firebase.perf.network), which no registry here serves; called members only.
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/** Measures nothing: the call is simply enqueued as OkHttp does it. */
object FirebasePerfOkHttpClient {
    @JvmStatic
    fun enqueue(call: Call, callback: Callback) {
        call.enqueue(callback)
    }

    /** Runs the call at once, as OkHttp does. */
    @JvmStatic
    fun execute(call: Call): Response = call.execute()
}
