/*
 * Measures a listening session and reports its length in whole seconds when stopped.
 */
package unnamed

class SessionTimer(private val liveAnalytics: LiveAnalytics) {

    private var startTime = 0L
    private var isRunning = false
    private val lock = Any()

    fun start() {
        synchronized(lock) {
            isRunning = true
            startTime = System.currentTimeMillis()
        }
    }

    fun stop(reason: DisconnectReason) {
        var duration = 0L
        synchronized(lock) {
            // A stop with no running session reports nothing, so repeated stops are tracked only
            // once.
            if (!isRunning) {
                return
            }
            isRunning = false
            duration = System.currentTimeMillis() - startTime
        }
        // Tracked outside the lock. Integer division truncates, so 2999 ms reports 2 seconds.
        liveAnalytics.trackListenStopped(reason.value, durationSeconds = duration / 1000)
    }
}
