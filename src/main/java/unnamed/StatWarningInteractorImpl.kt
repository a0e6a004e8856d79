/*
 * Builds the sorted list of app-usage warnings for one child and keeps it live as a Flow. The list
 * comes from raw warning ids, the billing state, an experiment flag and a child setting.
 * forceUpdate refreshes children and warnings at the same time. observe turns warning and children
 * change events into ticks, and on each tick WarningsFlow calls getWarnings again.
 * distinctUntilChanged drops a list equal to the one before it.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.utils.Const
import org.nordatra.warnings.parent.domain.WarningsInteractorImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import org.nordatra.appusage.parent.warning.AppUsageWarning

class StatWarningInteractorImpl(
    private val warningsInteractor: WarningsInteractorImpl,
    private val childrenInteractor: ChildrenInteractor,
    private val billingInteractor: BillingInteractor,
    private val statisticsMonetizationExperiment: StatisticsMonetizationExperiment
) : StatWarningInteractor {

    /**
     * Shared by every forceUpdate call. With SupervisorJob, one failed children refresh does not
     * cancel the scope for later calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override suspend fun forceUpdate(childId: String) {
        // Starts the children refresh first so it runs alongside the warnings refresh. Awaiting
        // the job afterwards passes its result or failure on to the caller.
        val job = scope.async {
            childrenInteractor.forceUpdateSync()
        }
        warningsInteractor.forceUpdate(childId).await()
        job.await()
    }

    override fun getWarnings(childId: String): List<AppUsageWarning> {
        // An unknown child gives an empty list, not an error.
        val child = childrenInteractor.getChildById(childId) ?: return emptyList()
        // When set, only the app-stats warning is shown
        val isPremium = !billingInteractor.getBillingInfo().isPremiumBought && statisticsMonetizationExperiment.isActive()
        // Unknown ids are dropped. For example, raw ["appStats", "accessibilityOff", "foo"] gives
        // [AppStats, AccessibilityOff] when isPremium is false, and only [AppStats] when it is
        // true.
        val warnings = warningsInteractor.getRawWarnings(childId)
            .mapNotNull { warningId ->
                when {
                    warningId == "appStats" -> AppUsageWarning.AppStats
                    !isPremium && warningId == "accessibilityOff" -> AppUsageWarning.AccessibilityOff
                    !isPremium && warningId == "displayingOverOtherAppsNotAllowed" -> AppUsageWarning.DisplayOverApps
                    !isPremium && warningId == "noMDMInstall" -> AppUsageWarning.IosMdm
                    !isPremium && warningId == "locking_enabled" -> AppUsageWarning.NoWarning
                    else -> null
                }
            }
        // ChildDenyStat is added whatever isPremium is, but only when the setting is exactly "1".
        val allWarnings = if (child.getSetting(Const.SETTING_DISABLE_STAT) == "1") {
            warnings + AppUsageWarning.ChildDenyStat
        } else {
            warnings
        }
        // Sorts by ascending priority. sortedWith is stable, so equal priorities keep their order.
        return allWarnings.sortedWith(WarningComparator())
    }

    /**
     * Warning events are mapped to true so they can merge with the children change stream. Each
     * event's value is ignored; only its arrival matters.
     */
    override fun observe(childId: String): Flow<List<AppUsageWarning>> {
        // Any warning change or children update triggers a reload of the warnings
        val flow = warningsInteractor.observeWarning(childId)
            .map { true }
            .mergeWith(childrenInteractor.observeChanged())
            .asFlow()
        // Equal lists are compared with equals, so a reload that finds no change emits nothing.
        return WarningsFlow(flow, this, childId).distinctUntilChanged()
    }

    companion object

    class WarningComparator : Comparator<AppUsageWarning> {
        override fun compare(o1: AppUsageWarning, o2: AppUsageWarning): Int {
            return compareValues(o1.priority, o2.priority)
        }
    }

    class WarningsFlow(
        private val upstream: Flow<Boolean>,
        private val interactor: StatWarningInteractorImpl,
        private val childId: String
    ) : Flow<List<AppUsageWarning>> {
        /**
         * Each collector starts its own collection of the upstream.
         */
        override suspend fun collect(collector: FlowCollector<List<AppUsageWarning>>) {
            return upstream.collect(WarningsFlowCollector(collector))
        }

        inner class WarningsFlowCollector(
            private val collector: FlowCollector<List<AppUsageWarning>>
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // Recomputes the whole list synchronously on the collector's coroutine for every
                // upstream event.
                val warnings = interactor.getWarnings(childId)
                return collector.emit(warnings)
            }
        }
    }
}
