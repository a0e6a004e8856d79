/*
 * Closed set of popup events whose only case is a dismissal.
 */
package unnamed

sealed interface PopupEvent2 {

    data object OnDismiss : PopupEvent2
}
