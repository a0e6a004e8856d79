package org.nordatra.feed.presentation.screen.feed

import unnamed.FeedViewModel

/**
 * Forwards to onWhitelistClick with no card data.
 */
internal class WhitelistClickReference(private val receiver: FeedViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.onWhitelistClick()
    }
}
