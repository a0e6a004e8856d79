/*
 * Declares a source of a PermissionState, read through its status property.
 */
package unnamed

interface StatusProvider {
    val status: PermissionState
}
