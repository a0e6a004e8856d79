/*
 * Lists four registration outcomes: successful, reregister, cancelled and already selected.
 */
package unnamed

enum class RegistrationResult {
    SUCCESSFUL, REREGISTER, CANCELLED, ALREADY_SELECTED
}
