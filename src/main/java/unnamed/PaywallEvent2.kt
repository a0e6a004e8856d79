/*
 * Closed set of two events: a close carrying its reason, or system back.
 */
package unnamed

sealed interface PaywallEvent2 {
    class CloseReasonEvent(val closeReason: CloseReason) : PaywallEvent2
    data object OnSystemBackClick : PaywallEvent2
}
