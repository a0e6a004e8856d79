package org.nordatra.feed.presentation.screen.feed

import unnamed.CardAction as ShortContentEvent
import unnamed.FeedViewModel

internal class ShortCardInteractionForwarder(private val receiver: FeedViewModel) : Function1<ShortContentEvent, Unit> {
    override fun invoke(p1: ShortContentEvent) {
        forwardShortCardInteraction(p1)
    }

    /**
     * Every ShortContentEvent goes through this single call, whatever its kind.
     */
    fun forwardShortCardInteraction(p0: ShortContentEvent) {
        receiver.onShortCardInteraction(p0)
    }
}
