/*
 * Preloads lightweight statistics for each Android child in the background and tracks which
 * statistics onboarding screens were shown. onDone starts the preload by watching the children
 * list; fetchAllData loads each child not yet cached into loadedPeriods and retries with a growing
 * delay if any load threw. fetchData and isDataLoaded read that shared cache under the same mutex,
 * and fetchData waits for the running preload job before reading. The onboarding flags live in
 * SharedPreferences, while the update onboarding also writes a user setting through
 * authenticationInteractor.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import kotlinx.coroutines.Dispatchers

/**
 * Class for loading statistics data
 */
class StatisticsInteractor(
    preferences: SharedPreferences,
    private val statisticsMonetizationExperiment: StatisticsMonetizationExperiment,
    private val appStatLoader: AppStatLoader,
    private val childrenInteractor: ChildrenInteractor,
    private val userProvider: UserProvider,
    private val authenticationInteractor: AuthenticationInteractor
) : Callback2 {

    private var isExpOnboardingShown by preferences.booleanPreference(
        IS_ONBOARDING_SHOWED_KEY,
        false
    )

    /**
     * The default is the older experiment flag, read when the object is built, so a user who saw
     * that onboarding counts as having seen this one.
     */
    private var isOnboardingShown by preferences.booleanPreference(
        IS_STATS_ONBOARDING_SHOWED,
        isExpOnboardingShown
    )

    private var isUpdateOnboardingShown by preferences.booleanPreference(
        IS_UPDATE_ONBOARDING_SHOWED,
        false
    )
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Keyed by child id and holds every stored result, including results that are not Ok.
     */
    private val loadedPeriods = mutableMapOf<String, PeriodLoadResult>()
    private val mutex = Mutex()
    private var job: Job? = null

    private object AndroidChildPredicate : Function1<List<Child>, Boolean> {
        override fun invoke(list: List<Child>): Boolean {
            return list.any { it.isAndroid() }
        }
    }

    /**
     * For each android child get statistics
     */
    private fun fetchAllData(delayMills: Long = 0) {
        // Each retry launches a new coroutine and replaces job, so a later fetchData call joins
        // the newest attempt.
        job = scope.launch {
            delay(delayMills)
            var needRetryLoading = false

            childrenInteractor.getChildren().filter { it.isAndroid() }.mapNotNull { it.childId }.forEach { childId ->
                try {
                    // The check uses containsKey, so a stored result that is not Ok is never
                    // reloaded here; fetchData reloads it instead.
                    if (!mutex.withLock { loadedPeriods.containsKey(childId) }) {
                        val periodResult = appStatLoader.loadLightweight(childId)
                        mutex.withLock { loadedPeriods[childId] = periodResult }
                    }
                } catch (e: Exception) {
                    needRetryLoading = true
                }
            }

            // The delay goes 0, 1000, 2000, 4000, and at 4000 the check fails, so there are at
            // most four passes.
            if (needRetryLoading && delayMills < MAX_RETRY_DELAY) {
                // retry loading with delay if needed
                val newDelay = if (delayMills == 0L) {
                    1000
                } else {
                    delayMills * 2
                }
                fetchAllData(newDelay)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onDone() {
        // Once the onboarding is marked shown, no preload is started.
        if (isOnboardingShown) {
            return
        }
        // Only lists with an Android child pass, and the same list is not passed twice in a row;
        // errors are swallowed.
        childrenInteractor.observe()
            .filter { AndroidChildPredicate(it) }
            .distinctUntilChanged()
            .subscribe({ fetchAllData() }, { ErrorIgnorer(it) })
    }

    /**
     * Fetch loaded data
     * Waits for the running background loading if there is one
     * @param childId id of child
     */
    suspend fun fetchData(childId: String): Boolean {
        job?.join()
        // Only an Ok result skips the load; any other stored result is loaded again and
        // overwritten.
        if (mutex.withLock { loadedPeriods[childId] } is PeriodLoadResult.Ok) {
            return true
        }
        return try {
            appStatLoader.loadLightweight(childId)
                .also { periodResult ->
                    mutex.withLock { loadedPeriods[childId] = periodResult }
                }
                .let { periodResult ->
                    return periodResult is PeriodLoadResult.Ok
                }
        } catch (e: Exception) {
            // A thrown error stores nothing, so the cache keeps its old value.
            false
        }
    }

    suspend fun isDataLoaded(childId: String): Boolean {
        mutex.withLock {
            return loadedPeriods[childId] is PeriodLoadResult.Ok
        }
    }

    private object ErrorIgnorer : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {
        }
    }

    fun markOnboardingShown() {
        isOnboardingShown = true
    }

    /**
     * Keeps the text before the first '-' and removes the dots: "2.7.5-x" gives 275, which is
     * below 2779, so the result is true; a missing user or setting gives false.
     */
    private fun isInstalledBeforeVersion(): Boolean = userProvider
        .get()
        ?.settings
        ?.get(FIRST_INSTALLED_VERSION_KEY)
        ?.takeWhile { it != '-' }
        ?.replace(".", "")
        ?.toInt()
        ?.let { it < STATISTICS_2_0_VERSION } ?: false

    fun setUpdateOnboardingShown() {
        // Only installs older than the threshold record this flag.
        if (!isInstalledBeforeVersion()) return
        isUpdateOnboardingShown = true
        scope.launch {
            // The local flag is set at once, while the remote setting is written later on the IO
            // scope.
            authenticationInteractor.setSetting(WAS_IN_NEW_STATISTICS_KEY, WAS_IN_NEW_STATISTICS_VALUE)
                .onFailure {
                    // On failure, the flag is also removed.
                    // An empty value for removeFlag is a guess.
                    authenticationInteractor.saveSetting(WAS_IN_NEW_STATISTICS_KEY, "")
                }
        }
    }

    @Suppress("UNUSED")
    fun shouldShowUpdateOnboarding(): Boolean {
        return if (!isUpdateOnboardingShown) {
            val wasInNewStatistics = userProvider
                .get()
                ?.settings
                ?.get(WAS_IN_NEW_STATISTICS_KEY) == WAS_IN_NEW_STATISTICS_VALUE
            // It shows only when the local flag is unset, the server setting is not "1" and the
            // app was installed before the threshold.
            !wasInNewStatistics && isInstalledBeforeVersion()
        } else {
            false
        }
    }

    fun isOnboardingAvailable(): Boolean {
        // The onboarding shows only while the experiment is active, whatever the flag says.
        return statisticsMonetizationExperiment.isActive() && !isOnboardingShown
    }


    companion object {
        private const val IS_STATS_ONBOARDING_SHOWED = "statistics_onboarding_showed"
        private const val IS_ONBOARDING_SHOWED_KEY = "statistics_monetization_onboarding_shown"
        private const val IS_UPDATE_ONBOARDING_SHOWED = "statistics_monetization_update_onboarding_shown"

        private const val FIRST_INSTALLED_VERSION_KEY = "first_install_android"
        private const val STATISTICS_2_0_VERSION = 2779
        /**
         * Once a retry has run with this delay, no further retry is scheduled.
         */
        private const val MAX_RETRY_DELAY = 4000L

        private const val WAS_IN_NEW_STATISTICS_KEY = "was_in_new_statistics"
        private const val WAS_IN_NEW_STATISTICS_VALUE = "1"
    }
}
