package org.nordatra.feed.presentation.screen.feed

import unnamed.FeedItem
import unnamed.FeedViewModel

internal class KnownPlaceClickForwarder(private val receiver: FeedViewModel) : Function1<FeedItem.KnownPlace, Unit> {
    override fun invoke(p1: FeedItem.KnownPlace) {
        forwardKnownPlaceClick(p1)
    }

    /**
     * Passes the whole KnownPlace item, leaving field selection to the view model.
     */
    fun forwardKnownPlaceClick(p0: FeedItem.KnownPlace) {
        receiver.onPlacesClick(p0)
    }
}
