/*
 * Opens the movement map for the fragment's child at the given location when a location action
 * fires, forwarding the subscription flag.
 */
package org.nordatra.feed.presentation.screen.feed

import androidx.fragment.app.FragmentActivity
import unnamed.RoutesFeedNavigator as FeedNavigator
import unnamed.GeoPoint

internal class LocationActionListener(private val fragment: FeedFragment) : Function2<GeoPoint, Boolean, Unit> {
    override fun invoke(location: GeoPoint, isSubscribed: Boolean) {
        onLocationAction(location, isSubscribed)
    }

    fun onLocationAction(location: GeoPoint, isSubscribed: Boolean) {
        // The navigator and child id are read from the fragment on every call rather than cached
        // in the listener.
        val navigator: FeedNavigator = fragment.feedNotifier
        val childId: String = fragment.childId
        // requireActivity throws when the fragment is detached; isSubscribed reaches openMovementMap
        // unchanged.
        val activity: FragmentActivity = fragment.requireActivity()
        navigator.openMovementMap(childId, location, activity, isSubscribed)
    }
}
