/*
 * Watches billing state and, when premium stops being bought, lifts the phone block and every app
 * block for each Android child. init waits for the first children list that has an Android child,
 * then subscribes to billing information if the experiment is active. Each billing emission is
 * compared with the previous one held in billingInformationRef. Only a change from bought to not
 * bought starts the unblocking, which runs on the subscribing thread through runBlocking calls.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.annotation.SuppressLint
import unnamed.Schedulers
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.runBlocking
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.family.parent.Child

/**
 * Когда премиум заканчивается, проходит по детям с андроидом
 * и снимает блокировку телефона и блокировки приложений.
 */
class AppsUsagesForPremiumCollector(
    private val childrenInteractor: ChildrenInteractor,
    private val billingInteractor: BillingInteractor,
    private val appsUsagesRepository: AppsUsageRepository,
    private val periodsRepository: PeriodsRepository,
    private val statisticsMonetizationExperiment: StatisticsMonetizationExperiment,
    private val phoneBlockRepository: PhoneBlockRepository,
) {
    /**
     * Holds the last billing emission so each new one can be compared with it; it stays null until
     * the first emission arrives.
     */
    private val billingInformationRef = AtomicReference<BillingInformation>()

    @SuppressLint("CheckResult")
    fun init() {
        // Only the first list with an Android child passes firstOrError, so the experiment flag is
        // read once; if it is inactive then, billing is never observed.
        childrenInteractor.observeChildren()
            .subscribeOn(Schedulers.computation())
            .filter { children -> children.any { it.isAndroid } }
            .firstOrError()
            .subscribe({ _ ->
                if (!statisticsMonetizationExperiment.isActive) return@subscribe

                billingInteractor.observeFilteredBillingInformation()
                    .subscribeOn(Schedulers.computation())
                    .subscribe({ info ->
                        val previousInfo = billingInformationRef.getAndSet(info)
                        // Continues only on a bought-to-not-bought change: previous true, current
                        // false proceeds, while the first emission (previous null) is only stored.
                        if (previousInfo == null || !previousInfo.isPremiumBought || info.isPremiumBought) {
                            return@subscribe
                        }

                        // The sequence is lazy, so the Android filter runs again on each of the
                        // two traversals below, over the same list read here.
                        val androidChildren = childrenInteractor.allChildren
                            .asSequence()
                            .filter { it.isAndroid }

                        fun unblockPhone2() {
                            androidChildren
                                .forEach { child ->
                                    runBlocking {
                                        phoneBlockRepository.unblock(child.childId, true)
                                    }
                                }
                        }

                        // Returns null when periods cannot be loaded; periods whose usage fails to
                        // load are skipped, and blocked apps seen in several periods collapse into
                        // one set entry.
                        suspend fun Child.getBlockedApps(): Pair<String, Set<App>>? {
                            val childId = childId
                            val periodsResult = periodsRepository.get(childId)
                            if (periodsResult !is DataResult.Success) return null
                            val timePeriods = periodsResult.data
                            return timePeriods
                                .mapNotNull { timePeriod ->
                                    val usageResult = appsUsagesRepository.getUsage(childId, timePeriod)
                                    if (usageResult is DataResult.Success) usageResult.data.items else null
                                }
                                .flatten()
                                .filter { it.isBlocked }
                                .map { it.app }
                                .toSet()
                                .let { childId to it }
                        }

                        // Children with no blocked apps are dropped, and each remaining child's
                        // apps are unblocked in one blocking call.
                        fun unblockApps2() {
                            androidChildren
                                .mapNotNull { child -> runBlocking { child.getBlockedApps() } }
                                .filter { it.second.isNotEmpty() }
                                .toSet()
                                .takeIf { it.isNotEmpty() }
                                ?.forEach { runBlocking { appsUsagesRepository.unblockAllApps(it.first, it.second) } }
                        }

                        fun unblockApps() {
                            //если покупка отменилась (Premium закончился) - разблокировать всё
                            unblockPhone2()
                            // Runs after every phone unblock has finished, because each
                            // runBlocking call waits before the next starts.
                            unblockApps2()
                        }

                        unblockApps()
                    }, {})
            }, {})
    }
}
