/*
 * Read-only contract that exposes an active flag and an enabled flag.
 */
package unnamed

interface Toggleable3 {
    val isActive: Boolean
    val isEnabled: Boolean
}
