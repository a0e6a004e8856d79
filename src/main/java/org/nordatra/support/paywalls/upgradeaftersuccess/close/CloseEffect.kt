/*
 * Holds the effect the close view model emits to make the dialog dismiss itself.
 */
package org.nordatra.support.paywalls.upgradeaftersuccess.close

import unnamed.ContactsIntent

internal sealed interface CloseEffect : ContactsIntent {
    data object Dismiss : CloseEffect
}
