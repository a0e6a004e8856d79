/*
 * Events that either show a toast with the given text or dismiss it.
 */
package unnamed

sealed interface ToastEvent {
    data class ShowToast(val text: String) : ToastEvent
    data object Dismiss : ToastEvent
}
