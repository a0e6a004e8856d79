/*
 * Declares start, stop, reset and refresh calls plus boolean state queries, including
 * canOpenPaywall, for implementations.
 */
package unnamed

interface GoalController {
	fun start()
	fun stop()
	fun isActive(): Boolean
	fun reset()
	fun setEnabled(enabled: Boolean)
	fun isEnabled(): Boolean
	fun isReady(): Boolean
	fun isPaused(): Boolean
	fun refresh()
	fun markOpened()
	fun canOpenPaywall(): Boolean
}
