/*
 * Reports whether a guarded state is active and releases it.
 */
package unnamed

interface ActivityGuard {
    fun isActive(): Boolean
    fun release()
}
