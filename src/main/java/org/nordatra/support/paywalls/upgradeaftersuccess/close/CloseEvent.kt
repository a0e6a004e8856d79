/*
 * Lists the user and system events that the close dialog forwards to its view model.
 */
package org.nordatra.support.paywalls.upgradeaftersuccess.close

internal sealed interface CloseEvent {
    data object OnCloseClick : CloseEvent
    data object OnReturnClick : CloseEvent
    data object OnSystemClick : CloseEvent
    data object OnDismissed : CloseEvent
}
