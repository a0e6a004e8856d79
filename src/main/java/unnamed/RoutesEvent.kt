/*
 * Sealed event type with a single case, a click on routes.
 */
package unnamed

sealed interface RoutesEvent {
    data object OnRoutesClicked : RoutesEvent
}
