/*
 * Starts a route request from a no-geo item, passing its id, raw payload and license flag to the
 * view model.
 */
package org.nordatra.feed.presentation.screen.feed

import unnamed.FeedItem

internal class PeriodClickListener(private val fragment: FeedFragment) : Function1<FeedItem.NoGeo, Unit> {
    override fun invoke(item: FeedItem.NoGeo) {
        onPeriodClick(item)
    }

    fun onPeriodClick(item: FeedItem.NoGeo) {
        fragment.feedViewModel.startRouteRequest(item.id, item.raw, item.isHasLicense)
    }
}
