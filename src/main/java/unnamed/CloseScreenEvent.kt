/*
 * Two singleton ContactsIntent values that ask for the close screen to be shown or hidden.
 */
package unnamed

sealed interface CloseScreenEvent : ContactsIntent {
    data object ShowCloseScreen : CloseScreenEvent
    data object HideCloseScreen : CloseScreenEvent
}
