/*
 * Starts a route request from a route item's id, raw payload and license flag, as
 * PeriodClickListener does for no-geo items.
 */
package org.nordatra.feed.presentation.screen.feed

import unnamed.FeedItem

internal class StatisticsClickListener(private val fragment: FeedFragment) : Function1<FeedItem.Route, Unit> {
    override fun invoke(route: FeedItem.Route) {
        onStatisticsClick(route)
    }

    fun onStatisticsClick(route: FeedItem.Route) {
        fragment.feedViewModel.startRouteRequest(route.id, route.raw, route.isHasLicense)
    }
}
