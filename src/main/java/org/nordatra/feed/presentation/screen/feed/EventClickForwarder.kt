package org.nordatra.feed.presentation.screen.feed

import unnamed.FeedItem
import unnamed.FeedViewModel

/**
 * Unlike the fragment-bound listeners, keeps the view model fixed at construction time.
 */
internal class EventClickForwarder(private val receiver: FeedViewModel) : Function1<FeedItem.Event, Unit> {
    override fun invoke(p1: FeedItem.Event) {
        forwardEventClick(p1)
    }

    fun forwardEventClick(p0: FeedItem.Event) {
        receiver.onItemEvent(p0)
    }
}
