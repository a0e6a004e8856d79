/*
 * Opens the route named "feed" for the fragment's child through the navigator; requireActivity
 * throws if the fragment is no longer attached.
 */
package org.nordatra.feed.presentation.screen.feed

import androidx.fragment.app.FragmentActivity
import unnamed.RoutesFeedNavigator as FeedNavigator

internal class OpenFeedClickListener(private val fragment: FeedFragment) : Function0<Unit> {
    override fun invoke() {
        val navigator: FeedNavigator = fragment.feedNotifier
        val activity: FragmentActivity = fragment.requireActivity()
        navigator.openRoute(activity, "feed", fragment.childId)
    }
}
