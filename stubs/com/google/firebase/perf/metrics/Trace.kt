// Stand-in for Firebase Performance's trace (com.google.firebase.perf.metrics), which no registry here serves; it
// measures its time and sends it nowhere.
package com.google.firebase.perf.metrics

class Trace(val name: String) {
    private var startNanos = 0L

    /** The measured time, from start to stop; 0 until stopped. */
    var durationNanos = 0L
        private set

    fun start() {
        startNanos = System.nanoTime()
    }

    fun stop() {
        durationNanos = System.nanoTime() - startNanos
    }
}
