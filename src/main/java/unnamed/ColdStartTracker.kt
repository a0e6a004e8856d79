/*
 * Contract for recording app starts, reporting whether tracking is enabled, and clearing state.
 */
package unnamed

interface ColdStartTracker {
    fun onAppStart(isColdStart: Boolean)
    fun isEnabled(): Boolean
    fun clear()
}
