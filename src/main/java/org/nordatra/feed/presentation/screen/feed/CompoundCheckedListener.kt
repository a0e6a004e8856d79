/*
 * Forwards a compound button change to the view model's pay toggle handler, handing over the
 * button itself rather than a checked flag.
 */
package org.nordatra.feed.presentation.screen.feed

import android.widget.CompoundButton

internal class CompoundCheckedListener(private val fragment: FeedFragment) : Function1<CompoundButton, Unit> {
    override fun invoke(button: CompoundButton) {
        onCheckedChange(button)
    }

    fun onCheckedChange(button: CompoundButton) {
        fragment.feedViewModel.onTogglePayClick(button)
    }
}
