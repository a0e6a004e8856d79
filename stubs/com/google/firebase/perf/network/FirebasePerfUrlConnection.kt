// Stand-in for Firebase Performance's URL connection wrapper (com.google.firebase.perf.network), which no registry here
// serves; called members only.
package com.google.firebase.perf.network

import java.io.InputStream
import java.net.URL

/** Measures nothing: the address is opened as java.net does it. */
object FirebasePerfUrlConnection {
    @JvmStatic
    fun openStream(url: URL): InputStream = url.openStream()
}
