/*
 * Handles a statistics highlight tap by notifying the view model, then opening the route for the
 * highlight's type, child and day period.
 */
package org.nordatra.feed.presentation.screen.feed

import androidx.fragment.app.FragmentActivity
import unnamed.FeedItem
import unnamed.RoutesFeedNavigator

internal class HighlightClickListener(private val fragment: FeedFragment) : Function1<FeedItem.StatisticsHighlight, Unit> {
    override fun invoke(highlight: FeedItem.StatisticsHighlight) {
        onHighlightClick(highlight)
    }

    fun onHighlightClick(highlight: FeedItem.StatisticsHighlight) {
        fragment.feedViewModel.onHighlightClick(highlight)
        val navigator: RoutesFeedNavigator = fragment.feedNotifier
        // Throws when the fragment is detached, but only after the view model call above has
        // already run.
        val activity: FragmentActivity = fragment.requireActivity()
        navigator.openRoute(activity, highlight.type, fragment.childId, highlight.daysPeriod)
    }
}
