/*
 * Caches each child's usage totals in memory, fetching them on a background IO scope, and persists
 * daily snapshots of those totals through the storage. execute subscribes to the children stream;
 * whenever a changed list with an Android child arrives, fetchAllData loads every uncached child
 * and retries failures with a growing delay. Both maps are guarded by one mutex, and
 * isChildAllowed waits for the latest fetch job before reading them. removeChild writes a child's
 * current total into the saved usages, and isInitialized compares the current total against that
 * saved entry.
 */
package unnamed

import android.annotation.SuppressLint
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor

internal class StatisticsInteractorImpl(
    private val api: ChildFetcher,
    private val childrenInteractor: ChildrenInteractor,
    private val childrenUtils: ChildRepository2,
    private val preferences: StatisticsStorage
) : ChildControls, UnitAction {

    /**
     * Returns true when at least one child is Android, so an empty list is filtered out and never
     * starts a fetch.
     */
    private object HasAndroidChild : (List<Child>) -> Boolean {
        override fun invoke(list: List<Child>): Boolean {
            return list.any { it.isAndroid() }
        }
    }

    /**
     * Errors are dropped, and in RxJava an error also ends the subscription, so no later list
     * triggers a fetch.
     */
    private object ErrorIgnorer {
        fun ignoreError(error: Throwable) {
            // ignore
        }
    }

    private val scope = CoroutineScope(Dispatchers.IO)
    private var job: Job? = null
    private val cachedUsages = mutableMapOf<String, ChildUsage>()
    /**
     * Once removeChild sets a child's flag, isInitialized returns false for that child.
     */
    private val dataLoadedFlags = mutableMapOf<String, Boolean>()
    /**
     * The lock is held only around map access, never across network calls, so the maps can change
     * between two locked sections of one method.
     */
    private val mutex = Mutex()

    @SuppressLint("CheckResult")
    override fun execute() {
        val hasAndroidChild = childrenInteractor
            .observe()
            .observeOn(Schedulers.io())
            .filter { HasAndroidChild(it) }
            .distinctUntilChanged()

        hasAndroidChild.subscribe({ fetchAllData() }, ErrorIgnorer::ignoreError)
    }

    override fun isActive(): Boolean = preferences.isOnboardingShowed

    override fun isPaused(): Boolean = preferences.shouldPaywallShow

    override suspend fun removeChild(childId: String) {
        mutex.withLock {
            dataLoadedFlags[childId] = true

            if (cachedUsages.isNotEmpty()) {
                val currentTimes = cachedUsages[childId]
                if (currentTimes != null) {
                    val allProcessed = preferences.getUsages()
                    val newAllProcessed = mutableListOf<SavedUsage>()
                    // The rebuilt list starts with this child's current total, replacing any
                    // earlier saved entry for the same child.
                    newAllProcessed.add(SavedUsage(currentTimes.actualTime, childId, currentTimes.totalUsage()))

                    for (zone in allProcessed) {
                        if (zone.childId != childId) {
                            val date = parseDate(zone.actualTime)
                            // Entries whose time fails to parse, or that are neither the server's
                            // current day nor tomorrow, are dropped from storage.
                            if (date != null && date.isRelevantDate()) {
                                newAllProcessed.add(zone)
                            }
                        }
                    }
                    preferences.saveUsages(newAllProcessed)
                }
            }
        }
    }

    override suspend fun isChildAllowed(childId: String): Boolean {
        // A null job (no fetch yet) is skipped; otherwise the cache is read only after the latest
        // fetch finishes.
        job?.join()

        val isBlocked = mutex.withLock {
            cachedUsages[childId]?.let { it.totalUsage() > 0 }
        }

        if (isBlocked == true) {
            return true
        }

        return try {
            // The result is cached even when its total is zero, and any failure makes the answer
            // false.
            val data = api.fetchChild(childId, true, 1)
            mutex.withLock {
                cachedUsages[childId] = data
            }
            data.totalUsage() > 0
        } catch (exception: Exception) {
            false
        }
    }

    override suspend fun loadChildren(): ChildrenLoadResult? {
        // A null id becomes the empty-string key, which matches only an entry stored under that
        // same key.
        val childId = childrenUtils.getChild().childId.orEmpty()

        val data = mutex.withLock {
            cachedUsages[childId]
        } ?: return null

        val usage = data.totalUsage()
        // The total is read as seconds and truncated to minutes: 1500 s is 25 minutes and yields a
        // result, while 1439 s is 23 minutes and yields null.
        if (TimeUnit.SECONDS.toMinutes(usage.toLong()) < 24) {
            return null
        }

        return ChildrenLoadResult(usage)
    }

    override fun refresh() {
        fetchAllData()
    }

    override fun reset() {
        preferences.isOnboardingShowed = true
    }

    override suspend fun isInitialized(): Boolean {
        val childId = childrenUtils.getChild().childId.orEmpty()
        if (childId.isEmpty()) return false

        if (mutex.withLock { dataLoadedFlags[childId] == true }) return false

        val usage = mutex.withLock { cachedUsages[childId] } ?: return false
        if (usage.totalUsage() == 0) return false
        val allProcessed = preferences.getUsages()
        var current: SavedUsage? = null
        // An unparseable time in any entry before the matching one makes the whole check false.
        for (saved in allProcessed) {
            val date = parseDate(saved.actualTime)
            if (date == null) {
                return false
            } else {
                if (saved.childId == childId && date.isRelevantDate()) {
                    current = saved
                    break
                }
            }
        }
        if (current == null) {
            // With no saved snapshot, any nonzero total counts as new usage.
            return true
        }
        // For example, a current total of 600 against a saved 540 gives 60 and returns true; equal
        // totals return false.
        return usage.totalUsage() - current.usage > 0
    }

    override fun setVisible(show: Boolean) {
        preferences.shouldPaywallShow = show
    }

    override suspend fun recordUsage(childId: String, usage: ChildUsage) {
        mutex.withLock {
            cachedUsages[childId] = usage
        }
    }

    override suspend fun isChildBlocked(childId: String): Boolean {
        return mutex.withLock {
            cachedUsages[childId]?.let { it.totalUsage() > 0 } == true
        }
    }

    private fun parseDate(value: String): Date? {
        // The shared formatter is cloned so the time zone change and the parse stay local;
        // ParsePosition parsing returns null on bad input instead of throwing.
        val timeFormatLocal = DateTimeUtils.hourMinuteSecondFormat.clone() as SimpleDateFormat
        timeFormatLocal.timeZone = DateTimeUtils.moscowZone
        return timeFormatLocal.parse(value, ParsePosition(0))
    }

    private fun fetchAllData(delayMills: Long = 0) {
        // Each call replaces job without cancelling an earlier one, so join waits only on the
        // newest.
        job = scope.launch {
            delay(delayMills)
            var hasError = false
            childrenInteractor.getChildren().forEach { child ->
                try {
                    val isPresent = mutex.withLock { cachedUsages.containsKey(child.childId.orEmpty()) }
                    if (!isPresent) {
                        val data = api.fetchChild(child.childId.orEmpty(), true, 1)
                        mutex.withLock {
                            cachedUsages[child.childId.orEmpty()] = data
                        }
                    }
                } catch (exception: Exception) {
                    hasError = true
                }
            }

            // Retry failed loads with a doubling delay, starting at one second
            if (hasError && delayMills < 4000L) {
                // Delays run 0, 1000, 2000, 4000 ms, then stop, so at most four passes; each pass
                // skips children already cached.
                fetchAllData(if (delayMills == 0L) 1000L else delayMills * 2)
            }
        }
    }

    private fun Date.isRelevantDate(): Boolean {
        return DateTimeUtils.isSameDayAsServerNow(this) || DateTimeUtils.isTomorrowDayOfYear(this)
    }

    private fun ChildUsage.totalUsage(): Int {
        return getAllAppUsagesInZones().sumOf { it.value }
    }

    private companion object
}
