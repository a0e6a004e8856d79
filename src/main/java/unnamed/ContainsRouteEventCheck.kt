/*
 * When any item is a Route, sets the ROUTE magic block stage, emits FreezeFeed then
 * ScrollToMagicBlockRoute, and returns false; otherwise it returns true.
 */
package unnamed

internal suspend fun containsRouteEvent(viewModel: FeedViewModel, items: List<FeedItem>): Boolean {
    if (items.any { it is FeedItem.Route }) {
        viewModel.setMagicBlockStage(MagicBlockStage.ROUTE)
        viewModel.events.emit(FeedAction.FreezeFeed)
        viewModel.events.emit(FeedAction.ScrollToMagicBlockRoute)
        return false
    }
    return true
}
