/*
 * Builds one child's parent-side feed as a Flow of FeedItemModel lists and forwards actions on
 * feed items to FeedRepository. observeFeed puts the delegate's items first, then an optional
 * status card, then the list from buildFeedFlow. For supported child apps, buildFeedFlow combines
 * stat warnings, repository items and purchase state. It rewrites each combination (geo
 * placeholder, warning merge, banner removal) and emits it at once. It emits it again from an
 * address-resolving coroutine kept in currentJob, which is cancelled when the next combination
 * arrives.
 */
package unnamed

import android.text.format.DateUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.rx2.asFlow
import org.nordatra.appusage.parent.warning.AppUsageWarning
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.ChildrenInteractor

class FeedInteractor(
    private val feedRepository: FeedRepository,
    private val addressResolver: AddressResolver,
    private val childrenInteractor: ChildrenInteractor,
    private val childId: String,
    private val resourcesProvider: ResourcesProvider,
    private val interactorDelegate: ItemsProvider3,
    statusCardStateProvider: StatusCardInteractor,
    private val statWarningInteractor: StatWarningInteractor,
    private val newAppStatExperiment: ChildMatcher,
    private val billingInteractor: BillingInteractor,
) {

    /**
     * Holds the address-resolving coroutine of the latest feed snapshot, so it can be cancelled
     * before a newer snapshot starts its own.
     */
    private var currentJob: Job? = null

    /**
     * Wraps each status card state in a feed item so observeFeed can put it in the list.
     */
    private val statusCardState = statusCardStateProvider.observe().map { FeedItemModel.StatusCard(it) }

    /**
     * An empty feed stays empty. Otherwise NoData is appended only when no route, lost-signal or
     * routes banner item is present.
     */
    private fun addGeoWidgetIfMissing(feed: MutableList<FeedItemModel>) {
        if (feed.isEmpty()) return
        if (feed.none {
                it is FeedItemModel.Route || it is FeedItemModel.NoGeo || it is FeedItemModel.Banner
            }) {
            feed.add(
                FeedItemModel.NoData(
                    name = childrenInteractor.getChildById(childId).getChildDisplayName(resourcesProvider),
                    isBoy = childrenInteractor.getChildById(childId)?.isBoy() == true
                )
            )
        }
    }

    private fun ProducerScope<List<FeedItemModel>>.collectModelsAsync(
        models: MutableList<FeedItemModel>,
        coroutineScope: CoroutineScope,
        dispatcher: CoroutineDispatcher
    ): Job = coroutineScope.launch(dispatcher) {
        // The list itself is sent each time, so collectors receive the same mutable instance again
        // as it changes.
        val geoPoints = geoPointsOf(models)
        val futures = geoPoints.map {
            val task = addressResolver.resolve(it)
            // Each geo point whose resolution succeeds re-sends the list at once, before
            // attachAddresses runs.
            if (task.isSuccess) {
                this@collectModelsAsync.send(models)
            }
            task
        }
        attachAddresses(models, addressResolver)
        // This final send carries the list after attachAddresses has updated it.
        this@collectModelsAsync.send(models)
    }

    fun isStatsSupported(): Boolean {
        val child = childrenInteractor.getChildById(childId)
        // An unknown child is unsupported and a watch always is. Other apps must be above a
        // version: Android 2005048 gives false and 2005049 gives true.
        return child != null && (
                child.isWatch()
                        || (child.isAndroid() && child.appVersion > 2005048)
                        || (child.isIOS() && child.appVersion > 10431)
                )
    }

    private fun buildFeedFlow(
        dispatcher: CoroutineDispatcher
    ): Flow<List<FeedItemModel>> {
        return if (!isStatsSupported()) {
            // Unsupported children get a single OldPingo item, and the repository, warnings and
            // billing are not observed.
            flowOf(listOf(FeedItemModel.OldPingo))
        } else {
            val statWarnings = statWarningInteractor.observe(childId)
            val items = feedRepository.observe()
            // distinctUntilChanged keeps billing updates with an unchanged purchase state from
            // rebuilding the feed.
            val isAppBought = billingInteractor.observeFilteredBillingInformation().asFlow().map { it.isAppBought() }.distinctUntilChanged()

            combine(statWarnings, items, isAppBought) { statWarnings, items, isAppBought ->
                FeedCombineResult(statWarnings, items, isAppBought)
            }
                .flatMapLatest { result ->
                    val (statWarnings, items, isAppBought) = result
                    val feed = items.toMutableList().apply {
                        addGeoWidgetIfMissing(this)
                        mergeStatWarnings(this, statWarnings)
                    }

                    if (isAppBought) {
                        // This runs after the NoData check, in which a Banner counted as present.
                        feed.removeAll { it is FeedItemModel.Banner }
                    }

                    currentJob?.cancel()
                    // flatMapLatest cancels the previous inner channelFlow when a new combination
                    // arrives. The job is launched in this producer scope, so the flow stays open
                    // until address resolution finishes.
                    channelFlow {
                        this.send(feed)
                        currentJob = collectModelsAsync(feed, this, dispatcher)
                    }
                }
        }
    }

    private fun mergeStatWarnings(
        feed: MutableList<FeedItemModel>,
        statWarnings: List<AppUsageWarning>
    ) {
        // Reads the purchase state synchronously instead of using the combined isAppBought value.
        val isAppBought = billingInteractor.getFilteredBillingInformation().isAppBought()
        val needDisplayWarning = childrenInteractor.getChildById(childId)?.let(newAppStatExperiment::matches) == true &&
                isAppBought
        // Takes the first match in list order. An AppStats warning always qualifies, and
        // AccessibilityOff qualifies only for a bought app on a child matched by
        // newAppStatExperiment.
        val statWarning = statWarnings.firstOrNull {
            (it is AppUsageWarning.AccessibilityOff && needDisplayWarning) ||
                    it is AppUsageWarning.AppStats
        }

        val todayIndex = feed.indexOfFirst { it is FeedItemModel.TodayAppStatistics }
        // Without a today statistics item the feed is left unchanged.
        if (todayIndex == -1) return

        val todayStat = feed[todayIndex] as FeedItemModel.TodayAppStatistics

        // the nearest date header above the first statistics highlight tells whether those statistics are from today
        val highlightIndex = feed.indexOfFirst { it is FeedItemModel.StatisticsHighlight }
        // With no highlight, highlightIndex is -1, the loop never runs and the flag stays false.
        var isStatsValidForToday = false
        for (index in highlightIndex downTo 0) {
            val item = feed[index]
            if (item is FeedItemModel.DateHeader) {
                isStatsValidForToday = DateUtils.isToday(item.date.time)
                break
            }
        }

        // With no warning, the item is dropped when its total is zero or its highlight section is
        // dated today. For example, 120 seconds under yesterday's header keeps it, with a null
        // warning.
        if ((todayStat.totalTimeSeconds == 0 && statWarning == null) || (isStatsValidForToday && statWarning == null)) {
            feed.removeAt(todayIndex)
        } else {
            val updatedStat = todayStat.copy(warning = statWarning)
            feed[todayIndex] = updatedStat
        }
    }

    val feedState = feedRepository.getStatus()

    val geoWidgetFlow = feedRepository.getEndReachedFlow()

    val appBoughtFlow = feedRepository.getNewItemsFlow()

    suspend fun appendFeed(): Boolean {
        Logger.tag("FeedInteractor").d("Append")
        return feedRepository.append()
    }

    suspend fun fetchFeed(): Boolean {
        Logger.tag("FeedInteractor").d("Fetch")
        return feedRepository.fetch()
    }

    suspend fun hideGeoWidget(): Result<Boolean> {
        // The repository call runs on the IO dispatcher.
        return withContext(Dispatchers.IO) { feedRepository.hideGeoWidget() }
    }

    suspend fun setFeedItemLiked(id: Int, liked: Boolean) {
        feedRepository.setLikeToShortContent(id, liked)
    }

    fun observeFeed(
        dispatcher: CoroutineDispatcher
    ): Flow<List<FeedItemModel>> {
        // onStart emits null so that combine can emit before the status card produces its first
        // value.
        return combine(
            buildFeedFlow(dispatcher),
            interactorDelegate.observeItems(),
            statusCardState.onStart<FeedItemModel.StatusCard?> { emit(null) }
        ) { feed, firstFeedItems, status ->
            val items = firstFeedItems.toMutableList()
            if (status != null) items += status
            items + feed
        }
    }

    /**
     * These item actions only pass ids to FeedRepository and change no state held here.
     */
    suspend fun deleteFeedItem(id: Int) {
        feedRepository.openShortContentSource(id)
    }

    suspend fun clickFeedButton(id: Int, buttonId: Int) {
        feedRepository.setButtonIsPressed(id, buttonId)
    }

    suspend fun dismissFeedItem(id: Int) {
        feedRepository.shortContentCardMarkAsShown(id)
    }

    suspend fun answerFeedQuestion(id: Int, answerId: Int) {
        feedRepository.shortContentPollSelectAnswer(id, answerId)
    }

    /**
     * Uses its own childId parameter, which shadows the constructor's childId.
     */
    suspend fun checkPlaceSupported(childId: String, placeId: Long): Boolean {
        return feedRepository.turnOnNotificationsForPlace(childId, placeId)
    }

    companion object

    /**
     * Bundles the three combined values so flatMapLatest can destructure them.
     */
    private data class FeedCombineResult(
        val statWarnings: List<AppUsageWarning>,
        val items: List<FeedItemModel>,
        val isAppBought: Boolean,
    )
}
