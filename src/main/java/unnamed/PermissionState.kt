/*
 * Result of a permission check: granted, or denied with a rationale flag.
 */
package unnamed

sealed interface PermissionState {
    object Granted : PermissionState

    data class Denied(val shouldShowRationale: Boolean) : PermissionState
}
