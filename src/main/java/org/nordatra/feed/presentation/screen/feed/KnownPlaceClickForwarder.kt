/*
 * Passes a tapped known place to onPlacesClick on the view model captured at construction, not one
 * looked up through a fragment.
 */
package org.nordatra.feed.presentation.screen.feed

import unnamed.FeedItem
import unnamed.FeedViewModel

internal class KnownPlaceClickForwarder(private val receiver: FeedViewModel) : Function1<FeedItem.KnownPlace, Unit> {
    override fun invoke(place: FeedItem.KnownPlace) {
        forwardKnownPlaceClick(place)
    }

    fun forwardKnownPlaceClick(place: FeedItem.KnownPlace) {
        receiver.onPlacesClick(place)
    }
}
