package org.nordatra.feed.presentation.screen.feed

import unnamed.FeedItem

internal class PeriodClickListener(private val fragment: FeedFragment) : Function1<FeedItem.NoGeo, Unit> {
    override fun invoke(p1: FeedItem.NoGeo) {
        onPeriodClick(p1)
    }

    fun onPeriodClick(it: FeedItem.NoGeo) {
        // Same request as StatisticsClickListener, built from a NoGeo item's fields instead.
        fragment.feedViewModel.startRouteRequest(it.id, it.raw, it.isHasLicense)
    }
}
