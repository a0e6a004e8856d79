package unnamed

/**
 * Told each time the app comes to the foreground; counts those returns.
 */
class ForegroundTracker {
    var foregroundCount: Int = 0
        private set

    fun onForeground() {
        foregroundCount++
    }
}
