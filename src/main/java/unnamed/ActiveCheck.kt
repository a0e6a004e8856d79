/*
 * Declares one query for whether an implementer is currently active.
 */
package unnamed

interface ActiveCheck {
    fun isActive(): Boolean
}
