// Stand-in for Firebase Performance's entry point (com.google.firebase.perf), which no registry here serves; called
// members only.
package com.google.firebase.perf

import com.google.firebase.perf.metrics.Trace

object FirebasePerformance {
    /** A trace of [name], already started. */
    @JvmStatic
    fun startTrace(name: String): Trace = Trace(name).also { it.start() }
}
