/*
 * Tells the fragment's view model that hiding the geo widget was requested.
 */
package org.nordatra.feed.presentation.screen.feed

internal class HideGeoWidgetClickListener(private val fragment: FeedFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.feedViewModel.onHideGeoWidgetClicked()
    }
}
