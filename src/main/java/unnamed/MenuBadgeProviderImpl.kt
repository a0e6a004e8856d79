/*
 * Counts menu badges, one entry per BadgeType, each 1 or 0. A badge counts when its feature check
 * passes and its per-child preference flag, which defaults to true, has not been cleared.
 * Emissions from the children and billing streams pick the selected child and restart observation
 * of that child's MDM data. Each MDM emission rebuilds the whole map, while the disable calls
 * clear a flag and zero one entry. menuBadgeFlow exposes the sum of the map.
 */
package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.asFlow
import org.nordatra.family.parent.ChildrenInteractor

class MenuBadgeProviderImpl(
    billingInteractor: SubscriptionManager,
    childrenInteractor: ChildrenInteractor,
    private val upgradeToPremiumInteractor: UpgradeToPremiumInteractor,
    private val preferences: SharedPreferences,
    private val childrenUtils: ChildRepository2,
    private val mdmFeatureProvider: MdmFeatureProvider,
    private val mdmInteractor: MdmInteractor,
    private val antiRemovalStartPointChecker: AntiRemovalStartPointChecker,
    private val statisticsMonetizationExperiment: StatisticsMonetizationExperiment,
    private val firstDayPremiumPlanV2Experiment: FirstDayPremiumPlanV2Experiment,
    private val whitelistInteractor: ToggleState,
) : MenuBadgeProvider {
    /**
     * Suffix of every preference key; while it is null, keys end in the text "null". It is set
     * only by the init collector.
     */
    private var selectedChildId: String? = null
    /**
     * Collection of the current child's MDM stream; it is cancelled and replaced when the child
     * changes.
     */
    private var mdmJob: Job? = null
    /**
     * SupervisorJob keeps one failing collector from cancelling the other jobs in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Built at construction with both MDM flags false. Until MDM data arrives, the purchase and
     * adult-site badges are 1 whenever MDM is enabled and their stored flag is true.
     */
    private val badgeState = MutableStateFlow(
        badgeState(
            blockAdultSites = false,
            prohibitPurchases = false
        )
    )

    init {
        combine(
            childrenInteractor.observe().asFlow(),
            billingInteractor.observeFilteredBillingInformation().asFlow()
        ) { _, _ ->
            val id = childrenUtils.getName()
            // Only a new, non-empty id restarts MDM observation, so repeat emissions for the same
            // child keep the running collector. selectedChildId is set first so that the rebuilt
            // map reads that child's keys.
            if (id != selectedChildId && id.isNotEmpty()) {
                selectedChildId = id
                observeMdm(id)
            }
        }.launchIn(scope)
    }

    /**
     * For example, WhiteList 1, DeleteProtection 1 and the rest 0 give 2.
     */
    override val menuBadgeFlow: StateFlow<Int> = badgeState
            .map { it.values.sum() }
            .stateIn(
                // Unconfined, so the sum follows each change at once, as disable*() promise.
                scope = CoroutineScope(Dispatchers.Unconfined + SupervisorJob()),
                started = SharingStarted.Eagerly,
                initialValue = badgeState.value.values.sum()
            )

    override val isAntiRemovalAvailable: Boolean
        get() = antiRemovalStartPointChecker.isStartPointReached()

    override val isPremium: Boolean
        get() = upgradeToPremiumInteractor.isPremium

    override val isPremiumAvailable: Boolean
        get() = statisticsMonetizationExperiment.isActive()
                || upgradeToPremiumInteractor.isPremiumAvailable
                || whitelistInteractor.isLoading()
                || firstDayPremiumPlanV2Experiment.isEnabled()

    override val isAntiRemovalActive: Boolean
        get() = isPremium && isAntiRemovalStored

    override val isWhiteListAvailable: Boolean
        get() = isPremium && isWhiteListStored

    override val isDeleteProtectionActive: Boolean
        get() = mdmFeatureProvider.isEnabled() && isDeleteProtectionStored

    /**
     * The badge shows while the feature is still off for the child. With MDM enabled and the flag
     * stored true, an incoming false returns true (badge 1), and an incoming true returns false.
     */
    override fun isPurchaseProhibited(isPurchaseProhibited: Boolean): Boolean =
        mdmFeatureProvider.isEnabled() && isProhibitPurchasesStored && !isPurchaseProhibited

    override fun isAdultSitesBlocked(isAdultSitesBlocked: Boolean): Boolean =
        mdmFeatureProvider.isEnabled() && isBlockAdultSitesStored && !isAdultSitesBlocked

    override fun disableWhiteList() {
        // Returning early when the flag is already cleared skips a preference write and a state
        // update.
        if (!isWhiteListStored) return
        val key = BadgeType.WhiteList
        // The flag is written before the map changes, so later rebuilds from MDM data also read
        // false and keep this badge at 0.
        pref.setValue(key, false)
        changeBadge(key)
    }

    override fun disableAntiRemoval() {
        if (!isAntiRemovalStored) return
        val key = BadgeType.AntiRemoval
        pref.setValue(key, false)
        changeBadge(key)
    }

    override fun disableProhibitPurchases() {
        if (!isProhibitPurchasesStored) return
        val key = BadgeType.ProhibitPurchases
        pref.setValue(key, false)
        changeBadge(key)
    }

    override fun disableAdultSitesBlock() {
        if (!isBlockAdultSitesStored) return
        val key = BadgeType.BlockAdultSites
        pref.setValue(key, false)
        changeBadge(key)
    }

    override fun disableDeleteProtection() {
        if (!isDeleteProtectionStored) return
        val key = BadgeType.DeleteProtection
        pref.setValue(key, false)
        changeBadge(key)
    }

    private fun observeMdm(childId: String) {
        // Cancelling first stops a previous child's emissions from overwriting the new child's
        // badges.
        mdmJob?.cancel()
        mdmJob = mdmInteractor.observe(childId)
            .onEach { data ->
                if (!currentCoroutineContext().isActive) return@onEach
                // This replaces the whole map instead of merging into it, recomputing every badge
                // from the current premium checks and stored flags. Emissions that arrive after
                // cancellation were already skipped above.
                badgeState.update {
                    badgeState(
                        blockAdultSites = data.isAdultSitesBlocked,
                        prohibitPurchases = data.isPurchaseProhibited
                    )
                }
            }
            .launchIn(scope)
    }

    /**
     * Zeros only the given entry; the other values and the key set stay unchanged.
     */
    private fun changeBadge(key: BadgeType): Unit = badgeState.update { state ->
        state.mapValues { (k, v) ->
            if (k == key) 0 else v
        }
    }

    /**
     * Premium, feature and preference checks are read on each call and never cached.
     */
    private fun badgeState(
        blockAdultSites: Boolean,
        prohibitPurchases: Boolean,
    ): Map<BadgeType, Int> = mapOf(
        BadgeType.WhiteList to
                if (isPremiumAvailable && isWhiteListAvailable) 1 else 0,
        BadgeType.AntiRemoval to
                if (isAntiRemovalAvailable && isAntiRemovalActive) 1 else 0,
        BadgeType.ProhibitPurchases to
                if (isPurchaseProhibited(prohibitPurchases)) 1 else 0,
        BadgeType.BlockAdultSites to
                if (isAdultSitesBlocked(blockAdultSites)) 1 else 0,
        BadgeType.DeleteProtection to
                if (isDeleteProtectionActive) 1 else 0
    )

    private val isAntiRemovalStored: Boolean
        get() = getKeyState(BadgeType.AntiRemoval)

    private val isDeleteProtectionStored: Boolean
        get() = getKeyState(BadgeType.DeleteProtection)

    private val isWhiteListStored: Boolean
        get() = getKeyState(BadgeType.WhiteList)

    private val isProhibitPurchasesStored: Boolean
        get() = getKeyState(BadgeType.ProhibitPurchases)

    private val isBlockAdultSitesStored: Boolean
        get() = getKeyState(BadgeType.BlockAdultSites)

    private fun getKeyState(key: BadgeType): Boolean {
        return pref.getValue(key)
    }

    /**
     * A missing key reads as true, so a badge counts for a child until a disable call stores
     * false.
     */
    private fun SharedPreferences.getValue(id: BadgeType): Boolean = getBoolean(id.getKey(), true)

    private fun SharedPreferences.setValue(id: BadgeType, value: Boolean) {
        edit().putBoolean(id.getKey(), value).apply()
    }

    private val pref: SharedPreferences
        get() = preferences

    /**
     * Per-child key made of the BadgeType key followed by the selected child id.
     */
    private fun BadgeType.getKey() = "${key}${selectedChildId}"
}
