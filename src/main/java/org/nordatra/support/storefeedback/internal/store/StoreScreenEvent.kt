/*
 * Screen events sent to FeedbackStoreViewModel.onNewEvent; the container fragment sends
 * DismissStore when its dialog closes, and each toString returns a fixed label.
 */
package org.nordatra.support.storefeedback.internal.store

internal sealed interface StoreScreenEvent {

    data object SendFeedbackClicked : StoreScreenEvent {
        override fun toString(): String {
            return "OnSendFeedbackClicked"
        }
    }

    data object DismissStore : StoreScreenEvent {
        override fun toString(): String {
            return "OnDismiss"
        }
    }
}
