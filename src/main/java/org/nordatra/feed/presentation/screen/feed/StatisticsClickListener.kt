package org.nordatra.feed.presentation.screen.feed

import unnamed.FeedItem

internal class StatisticsClickListener(private val fragment: FeedFragment) : Function1<FeedItem.Route, Unit> {
    override fun invoke(p1: FeedItem.Route) {
        onStatisticsClick(p1)
    }

    fun onStatisticsClick(it: FeedItem.Route) {
        // Starts a route request from the item's id, raw data and license flag.
        fragment.feedViewModel.startRouteRequest(it.id, it.raw, it.isHasLicense)
    }
}
