/*
 * Adds a clearFocus extension that asks the owner's focusOwner to clear this target.
 */
package unnamed

fun FocusTarget.clearFocus() {
    requireOwner().focusOwner.clearFocus(this)
}
