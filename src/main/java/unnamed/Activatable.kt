/*
 * Contract for objects that report whether they are currently active.
 */
package unnamed

interface Activatable {
    fun isActive(): Boolean
}
