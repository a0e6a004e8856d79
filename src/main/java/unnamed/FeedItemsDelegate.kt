/*
 * Turns the interactor's feed into a flow of built digest items. Upstream failures are retried,
 * and any error left after that is logged. Analytics fire only while feedInteractor.appBoughtFlow
 * holds true, both for raw items and for the built digest.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry

class FeedItemsDelegate(
    private val feedInteractor: FeedInteractor,
    private val feedAnalytics: RoutesHistoryAnalytics,
    private val feedItemMapper: DigestFeedBuilder,
    private val dispatcher: CoroutineDispatcher
) {

    fun observeItems(magicBlockState: MagicBlockState2 = MagicBlockState2.NONE): Flow<List<FeedItem>> {
        return feedInteractor.observeFeed(dispatcher)
            // up to two retries, each after a 500 ms pause
            .retry(2) { delay(500); true }
            .catch {
                Logger.tag("FeedViewModelDelegate").e(it)
            }
            .onEach {
                // appBoughtFlow is read again on every emission, so analytics follow its current
                // value.
                if (feedInteractor.appBoughtFlow.value) feedAnalytics.onFeedItemsLoaded(it)
            }.map {
                feedItemMapper.buildDigest(it, magicBlockState)
            }.onEach {
                if (feedInteractor.appBoughtFlow.value) updateActions(it)
            }
    }

    /**
     * Each emission reports the screen as shown. Banner and RouteCounter events fire at most once
     * per list, whatever their counts.
     */
    private fun updateActions(items: List<FeedItem>) {
        feedAnalytics.onRoutesHistoryScreenShown()
        if (items.any { it is FeedItem.Banner })
            feedAnalytics.onMonetizationBlockShown()
        if (items.any { it is FeedItem.RouteCounter })
            feedAnalytics.onRoutesHistoryMoreRoutesShown()

    }
}
