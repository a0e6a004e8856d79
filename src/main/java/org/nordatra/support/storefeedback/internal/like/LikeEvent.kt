/*
 * Commands the like-feedback view model emits for its hosting dialog fragment to carry out.
 */
package org.nordatra.support.storefeedback.internal.like

import unnamed.ContactsIntent

sealed interface LikeEvent: ContactsIntent {

    data object ShowSuccessScreen: LikeEvent

    data object Dismiss: LikeEvent
}
