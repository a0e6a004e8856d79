/*
 * Loads a child's app usage once, sorts its minutes into video, games and social buckets with up
 * to two top apps each, and caches the result as JSON in SharedPreferences. onChildSelected starts
 * loading unless a load has begun or a cached result already exists. The state property then
 * exposes either the decoded cached result or the freshly built StatisticsInfo. Failed or empty
 * loads retry on the IO scope with doubling delays until one succeeds or onCancel cancels the
 * current job. The chosen duration option is stored separately, by enum name.
 */
package unnamed

import android.content.SharedPreferences
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class NewPlacementsInteractorImpl(
    preferences: SharedPreferences,
    private val appsUsagesLoader: ScreenTimeApi,
    private val json: Json
) : ChildActionListener, DurationSelector {
    private var statisticsJob: Job? = null

    private var savedStatisticsInfo by preferences.nullableStringPreference("new_placements_v4_statistics_info")
    private var savedExpectedTime by preferences.nullableStringPreference("new_placements_v4_expected_hours")

    /**
     * Starts true when a cached result exists, so a restored instance never begins a new load.
     */
    private val loadingStarted: AtomicBoolean = AtomicBoolean(savedStatisticsInfo != null)

    /**
     * Converts a minute count to average hours per day; for example, 840 minutes over 7 days gives
     * 2.0.
     */
    private fun Int.toHours(periodDays: Int) = (this / 60.0) / periodDays

    /**
     * SupervisorJob keeps one failed load from cancelling the whole scope, so later retries can
     * still launch.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private var statistics: StatisticsInfo? = null

    init {
        statistics = savedStatisticsInfo?.let {
            json.decodeFromString(StatisticsInfo.serializer().nullable, it)
        }
    }

    override fun onChildSelected(childId: String) {
        // getAndSet lets only the first call start loading; later calls, even for a different
        // child, are ignored.
        if (loadingStarted.getAndSet(true)) return
        startLoadStatisticsInternal(childId, 0)
    }

    override val state: StatisticsInfo?
        get() = statistics

    private fun startLoadStatisticsInternal(childId: String, delayMills: Long) {
        // The first attempt has a delay of 0 and sets the next delay to 1000 ms; each later
        // attempt doubles it, giving 1000, 2000, 4000 ms and so on.
        val nextDelay = if (delayMills > 0) delayMills * 2 else 1000L
        // Any failure while loading schedules another attempt with a longer delay
        val handler = CoroutineExceptionHandler { _, _ ->
            startLoadStatisticsInternal(childId, nextDelay)
        }
        // Cancelling the previous job before replacing it keeps at most one load running per
        // instance.
        statisticsJob?.cancel()
        statisticsJob = coroutineScope.launch(handler) {
            if (delayMills > 0) delay(delayMills)
            val usageInfo = appsUsagesLoader.getAppsWithUsageTime(childId)
            if (usageInfo != null && usageInfo.apps.isNotEmpty()) {
                val statisticsInfo = with(usageInfo) {
                    // The total is truncated to whole hours and then incremented; for example, 90
                    // minutes over 1 day gives 1.5, which truncates to 1, plus 1 makes 2.
                    val totalHours = apps.sumOf { it.usedMinutes }.toHours(periodDays).toInt() + 1

                    // Descending order makes the first two apps added to each bucket its most used
                    // ones.
                    val sortedInfos = apps.sortedByDescending { it.usedMinutes }

                    // These counters add up minutes; toHours converts them only when the
                    // categories are built.
                    var videoHours = 0
                    val videoTopAppIconUrls = mutableListOf<App>()
                    var gamesHours = 0
                    val gamesTopAppIconUrls = mutableListOf<App>()
                    var socialHours = 0
                    val socialTopAppIconUrls = mutableListOf<App>()
                    for (info in sortedInfos) {
                        when (info.app.category.id) {
                            2L -> {
                                videoHours += info.usedMinutes
                                if (videoTopAppIconUrls.size < 2) {
                                    videoTopAppIconUrls.add(info.app)
                                }
                            }

                            3L -> {
                                socialHours += info.usedMinutes
                                if (socialTopAppIconUrls.size < 2) {
                                    socialTopAppIconUrls.add(info.app)
                                }
                            }

                            5L -> {
                                gamesHours += info.usedMinutes
                                if (gamesTopAppIconUrls.size < 2) {
                                    gamesTopAppIconUrls.add(info.app)
                                }
                            }

                            else -> {
                                // Outside the three matched ids, an app with exactly this name
                                // still counts toward video.
                                if (info.app.name == "YouTube") {
                                    videoHours += info.usedMinutes
                                    if (videoTopAppIconUrls.size < 2) {
                                        videoTopAppIconUrls.add(info.app)
                                    }
                                }
                            }
                        }
                    }

                    val videoCategory = StatisticsInfo.Category(
                        name = videoTopAppIconUrls.firstOrNull()?.category?.name,
                        hours = videoHours.toHours(periodDays),
                        type = StatisticsInfo.CategoryType.VIDEO,
                        topAppIconUrls = videoTopAppIconUrls.map { it.iconUrl }
                    )

                    val gamesCategory = StatisticsInfo.Category(
                        name = gamesTopAppIconUrls.firstOrNull()?.category?.name,
                        hours = gamesHours.toHours(periodDays),
                        type = StatisticsInfo.CategoryType.GAMES,
                        topAppIconUrls = gamesTopAppIconUrls.map { it.iconUrl }
                    )

                    val socialCategory = StatisticsInfo.Category(
                        name = socialTopAppIconUrls.firstOrNull()?.category?.name,
                        hours = socialHours.toHours(periodDays),
                        type = StatisticsInfo.CategoryType.SOCIAL,
                        topAppIconUrls = socialTopAppIconUrls.map { it.iconUrl }
                    )

                    val categories = listOf(videoCategory, gamesCategory, socialCategory)
                        .sortedByDescending { it.hours }

                    // This is the whole-hour total minus the three fractional bucket averages; for
                    // example, 2 − 1.5 = 0.5 when all 90 minutes in one day were video.
                    val otherCategory = totalHours - videoHours.toHours(periodDays) - gamesHours.toHours(periodDays) - socialHours.toHours(periodDays)

                    StatisticsInfo(
                        totalTimeHours = totalHours,
                        categories = categories,
                        otherTimeHours = otherCategory
                    )
                }
                // The result is persisted before statistics is updated, so a new instance can
                // restore it and skip loading through loadingStarted.
                savedStatisticsInfo = json.encodeToString(StatisticsInfo.serializer(), statisticsInfo)
                statistics = statisticsInfo
            } else {
                // Null or empty usage is handled like a failure and retried after the longer
                // delay.
                startLoadStatisticsInternal(childId, nextDelay)
            }
        }

    }

    override var selected: DurationSelector.DurationOption?
        get() {
            // The stored value is an enum name; valueOf throws if it matches no constant.
            return savedExpectedTime?.let { DurationSelector.DurationOption.valueOf(it) }
        }
        set(option) {
            savedExpectedTime = option?.name
        }

    /**
     * Cancelling also cancels any pending delay, and cancellation does not reach the exception
     * handler, so no retry follows. Because loadingStarted stays true, onChildSelected will not
     * restart loading.
     */
    override fun onCancel() {
        statisticsJob?.cancel()
    }
}
