/*
 * The one-off command the view model emits to close the popup.
 */
package org.nordatra.soundaround.parent.presentation.popups.minutesGiftForRate

import unnamed.ContactsIntent

sealed interface MinutesGiftForRateEvent : ContactsIntent {
    data object Dismiss : MinutesGiftForRateEvent
}
