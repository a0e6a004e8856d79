package org.nordatra.feed.presentation.screen.feed

import unnamed.FeedItem

/**
 * Forwards a tap on an unknown-place item to the view model unchanged.
 */
internal class FeedItemClickListener(private val fragment: FeedFragment) : Function1<FeedItem.UnknownPlace, Unit> {
    override fun invoke(p1: FeedItem.UnknownPlace) {
        onItemClick(p1)
    }

    fun onItemClick(it: FeedItem.UnknownPlace) {
        fragment.feedViewModel.onHauntPlaceClicked(it)
    }
}
