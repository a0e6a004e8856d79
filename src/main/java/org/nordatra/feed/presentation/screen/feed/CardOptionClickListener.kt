/*
 * Turns a tap on a longest-route card option into a route selection on the view model, passing the
 * route's id, raw payload and license flag.
 */
package org.nordatra.feed.presentation.screen.feed

import unnamed.FeedItem

internal class CardOptionClickListener(private val fragment: FeedFragment) : Function1<FeedItem.GeoReport.LongestRouteBlock.LongestRoute, Unit> {
    override fun invoke(route: FeedItem.GeoReport.LongestRouteBlock.LongestRoute) {
        onCardOptionClick(route)
    }

    fun onCardOptionClick(route: FeedItem.GeoReport.LongestRouteBlock.LongestRoute) {
        fragment.feedViewModel.onRouteSelected(route.routeId, route.raw, route.hasLicense)
    }
}
