/*
 * Routes a tap on an unknown-place item to onHauntPlaceClicked, resolving the view model through
 * the fragment on each call.
 */
package org.nordatra.feed.presentation.screen.feed

import unnamed.FeedItem

internal class FeedItemClickListener(private val fragment: FeedFragment) : Function1<FeedItem.UnknownPlace, Unit> {
    override fun invoke(place: FeedItem.UnknownPlace) {
        onItemClick(place)
    }

    fun onItemClick(place: FeedItem.UnknownPlace) {
        fragment.feedViewModel.onHauntPlaceClicked(place)
    }
}
