package org.nordatra.feed.presentation.screen.feed

import unnamed.RoutesFeedNavigator
import unnamed.GeoPoint

internal class LocationHistoryClickListener(private val fragment: FeedFragment) : Function1<GeoPoint, Unit> {
    override fun invoke(p1: GeoPoint) {
        onLocationHistoryClick(p1)
    }

    fun onLocationHistoryClick(it: GeoPoint) {
        // Tags the place as coming from routes history when adding it for this child.
        fragment.feedNotifier.addPlace(fragment.childId, it, RoutesFeedNavigator.RouteSource.ROUTES_HISTORY)
    }
}
