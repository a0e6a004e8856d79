/*
 * Calls the navigator's addPlace for the fragment's child and the tapped location, tagged with
 * ROUTES_HISTORY as the source; the view model is not called.
 */
package org.nordatra.feed.presentation.screen.feed

import unnamed.RoutesFeedNavigator
import unnamed.GeoPoint

internal class LocationHistoryClickListener(private val fragment: FeedFragment) : Function1<GeoPoint, Unit> {
    override fun invoke(location: GeoPoint) {
        onLocationHistoryClick(location)
    }

    fun onLocationHistoryClick(location: GeoPoint) {
        fragment.feedNotifier.addPlace(fragment.childId, location, RoutesFeedNavigator.RouteSource.ROUTES_HISTORY)
    }
}
