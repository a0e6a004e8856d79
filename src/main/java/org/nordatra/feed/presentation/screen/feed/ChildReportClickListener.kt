/*
 * Invoked with no arguments, forwards a child report tap to the fragment's view model.
 */
package org.nordatra.feed.presentation.screen.feed

internal class ChildReportClickListener(private val fragment: FeedFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.feedViewModel.onChildReportClick()
    }
}
