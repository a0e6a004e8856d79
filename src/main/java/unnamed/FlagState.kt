/*
 * Mutable checked flag together with read-only enabled and visible flags.
 */
package unnamed

interface FlagState {
    var isChecked: Boolean
    val isEnabled: Boolean
    val isVisible: Boolean
}
