/*
 * Forwards a geo share tap to the view model held since construction.
 */
package org.nordatra.feed.presentation.screen.feed

import unnamed.FeedViewModel

internal class GeoShareClickReference(private val receiver: FeedViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.onGeoShareClick()
    }
}
