/*
 * Forwards a tapped feed event straight to the view model it holds, with no fragment lookup at
 * call time.
 */
package org.nordatra.feed.presentation.screen.feed

import unnamed.FeedItem
import unnamed.FeedViewModel

internal class EventClickForwarder(private val receiver: FeedViewModel) : Function1<FeedItem.Event, Unit> {
    override fun invoke(event: FeedItem.Event) {
        forwardEventClick(event)
    }

    fun forwardEventClick(event: FeedItem.Event) {
        receiver.onItemEvent(event)
    }
}
