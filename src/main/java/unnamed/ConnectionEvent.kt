/*
 * A sealed set of events: retry, dismiss, or a selected User carried with it.
 */
package unnamed

sealed interface ConnectionEvent {
    object Retry : ConnectionEvent
    object Dismiss : ConnectionEvent
    class UserSelected(val user: User) : ConnectionEvent
}
