/*
 * Forwards a short card action, imported here under the alias ShortContentEvent, unchanged to
 * onShortCardInteraction on the view model held since construction.
 */
package org.nordatra.feed.presentation.screen.feed

import unnamed.CardAction as ShortContentEvent
import unnamed.FeedViewModel

internal class ShortCardInteractionForwarder(private val receiver: FeedViewModel) : Function1<ShortContentEvent, Unit> {
    override fun invoke(event: ShortContentEvent) {
        forwardShortCardInteraction(event)
    }

    fun forwardShortCardInteraction(event: ShortContentEvent) {
        receiver.onShortCardInteraction(event)
    }
}
