/*
 * Runs a click action only when more than one second has passed since the last accepted click,
 * passing it the current time to store as the new last-click time.
 */
package unnamed

inline fun debounce(lastClickOnObjectTime: Long, onPositiveClick: (Long) -> Unit) {
    val currentTime = System.currentTimeMillis()
    // Example: last click at 5000 ms and now 5800 ms gives a gap of 800, so the action is skipped;
    // now 6001 ms runs it.
    if (currentTime - lastClickOnObjectTime > 1000L) onPositiveClick(currentTime)
}
