/*
 * User actions sent from a paywall screen.
 */
package unnamed

interface PaywallEvent {
    data object OnCloseClick : PaywallEvent

    data object OnLeaveClick : PaywallEvent

    /**
     * This is a plain class, not a data class, so two instances with the same id are not equal.
     */
    class ItemSelected(val id: Int) : PaywallEvent

    class ReasonClick(val reason: CloseReason) : PaywallEvent

    data object OnBuyButtonClick : PaywallEvent

    data object OnReturnClick : PaywallEvent
}
