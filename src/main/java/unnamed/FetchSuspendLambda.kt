/*
 * On refresh, first re-observes the static feed; in every case it then resets the pending action
 * to NONE and fetches the feed.
 */
package unnamed

internal suspend fun fetchSuspendLambda(viewModel: FeedViewModel, isRefresh: Boolean) {
    if (isRefresh) {
        viewModel.observeFeedStatic()
    }
    viewModel.setPendingAction(FeedViewModel.PendingAction.NONE)
    viewModel.feedInteractor.fetchFeed()
}
