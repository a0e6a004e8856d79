/*
 * Forwards an unlock routes tap to the fragment's view model, with no arguments.
 */
package org.nordatra.feed.presentation.screen.feed

internal class UnlockRoutesClickListener(private val fragment: FeedFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.feedViewModel.onUnlockRoutesClick()
    }
}
