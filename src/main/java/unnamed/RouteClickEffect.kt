/*
 * Emits ShowDetails with the raw value and route id when showDetails is true; otherwise it emits a
 * paywall action tagged routes_card.
 */
package unnamed

suspend fun routeClickEffect(
    viewModel: FeedViewModel,
    showDetails: Boolean,
    raw: String,
    routeId: String
) {
    if (showDetails) {
        viewModel.events.emit(FeedAction.ShowDetails(raw, routeId))
    } else {
        viewModel.events.emit(FeedAction.ShowPaywall("routes_card"))
    }
}
