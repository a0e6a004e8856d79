/*
 * Forwards a feed link tap, with no item data, to the view model.
 */
package org.nordatra.feed.presentation.screen.feed

internal class FeedLinkClickListener(private val fragment: FeedFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.feedViewModel.onFeedLinkClick()
    }
}
