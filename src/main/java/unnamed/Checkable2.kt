/*
 * Declares a read-only checked flag for types that expose one.
 */
package unnamed

interface Checkable2 {
    val isChecked: Boolean
}
