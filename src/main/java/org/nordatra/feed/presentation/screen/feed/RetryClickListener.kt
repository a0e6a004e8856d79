/*
 * Forwards a retry tap to the fragment's view model, with no arguments.
 */
package org.nordatra.feed.presentation.screen.feed

internal class RetryClickListener(private val fragment: FeedFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.feedViewModel.onRetryClick()
    }
}
