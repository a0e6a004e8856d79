/*
 * Forwards a widget tap to the fragment's view model, no arguments.
 */
package org.nordatra.feed.presentation.screen.feed

internal class WidgetClickListener(private val fragment: FeedFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.feedViewModel.onWidgetClick()
    }
}
