package unnamed

/** Counts the app's launches. */
interface SessionCounter {
    fun getLaunchCount(): Long
}
