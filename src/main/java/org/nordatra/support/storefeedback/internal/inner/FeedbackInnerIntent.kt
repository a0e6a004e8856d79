/*
 * Events sent to the feedback view model: two button clicks and the dialog being dismissed.
 */
package org.nordatra.support.storefeedback.internal.inner

sealed interface FeedbackInnerIntent {

    data object OnRejectClicked : FeedbackInnerIntent
    data object OnGoToFeedbackClicked : FeedbackInnerIntent
    data object OnDismiss : FeedbackInnerIntent
}
