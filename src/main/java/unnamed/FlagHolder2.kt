/*
 * Declares two read-only flags: whether something is visible and whether it is enabled.
 */
package unnamed

interface FlagHolder2 {
    val isVisible: Boolean
    val isEnabled: Boolean
}
