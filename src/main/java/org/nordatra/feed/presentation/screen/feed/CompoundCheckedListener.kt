package org.nordatra.feed.presentation.screen.feed

import android.widget.CompoundButton

/**
 * Passes the toggled button itself, not a boolean, to onTogglePayClick.
 */
internal class CompoundCheckedListener(private val fragment: FeedFragment) : Function1<CompoundButton, Unit> {
    override fun invoke(p1: CompoundButton) {
        onCheckedChange(p1)
    }

    fun onCheckedChange(it: CompoundButton) {
        fragment.feedViewModel.onTogglePayClick(it)
    }
}
