/*
 * Internal close-event callback that does nothing with its events.
 */
package unnamed

import org.nordatra.support.paywalls.upgradeaftersuccess.close.CloseEvent

internal object IgnoreEventCallback : (CloseEvent) -> Unit {
    override fun invoke(event: CloseEvent) {  }

}
