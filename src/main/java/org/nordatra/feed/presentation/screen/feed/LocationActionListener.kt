package org.nordatra.feed.presentation.screen.feed

import androidx.fragment.app.FragmentActivity
import unnamed.RoutesFeedNavigator as FeedNavigator
import unnamed.GeoPoint

internal class LocationActionListener(private val fragment: FeedFragment) : Function2<GeoPoint, Boolean, Unit> {
    override fun invoke(p1: GeoPoint, p2: Boolean) {
        onLocationAction(p1, p2)
    }

    fun onLocationAction(location: GeoPoint, flag: Boolean) {
        val navigator: FeedNavigator = fragment.feedNotifier
        val childId: String = fragment.childId
        // requireActivity throws when the fragment is detached; the flag reaches openMovementMap
        // unchanged.
        val activity: FragmentActivity = fragment.requireActivity()
        navigator.openMovementMap(childId, location, activity, flag)
    }
}
