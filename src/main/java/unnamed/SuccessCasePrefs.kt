/*
 * Decides when to show a screen after a successful feature use and which follow-up action it
 * offers, keeping its counters and flags in SharedPreferences. recordFunctionUsed raises the
 * success count. shouldShowFunction checks whether that count falls on the current 5- or 10-case
 * interval. getAction picks INVITE_FAMILY, EMERGENCY_CONTACTS, SHARING, RATE or
 * UPGRADE_TO_PREMIUM. show, hide, release, update and close bump counters, while refresh, dismiss
 * and clear set flags, and these values feed back into both decisions. nextAfterSuccessCase
 * carries an action deferred from one call to a later one.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.billing.domain.BillingInteractor
import android.content.SharedPreferences
import androidx.core.content.edit
import java.util.concurrent.atomic.AtomicInteger

internal class SuccessCasePrefs(
    private val sharedPreferences: SharedPreferences,
    private val buildConfigProvider: BuildConfigProvider,
    private val billingInteractor: BillingInteractor,
    private val externalDataProvider: ExternalDataProvider,
    private val tracker: AnalyticsTracker,
    private val emergencyProvider: EmergencyProvider,
) : SuccessCaseInteractor, ChildStatusHandler {

    private companion object {
        /**
         * These strings are the stored keys, so renaming one makes existing data fall back to that
         * value's default.
         */
        private const val TRIED_FUNCTIONS = "after_success_case_tried"
        private const val RATING_COUNTER = "after_success_case_rating_showed"
        private const val IS_SUCCESS_SHARED = "success_shared"
        private const val SHARING_COUNTER = "after_success_case_sharing_showed"
        private const val UPGRADE_COUNTER = "after_success_case_upgrade_showed"
        private const val INVITE_FAMILY_COUNTER = "after_success_case_invite_family_showed"
        private const val EMERGENCY_COUNTER = "after_success_case_emergenct_showed"
        private const val IS_RATED = "after_success_case_rated"
        private const val IS_INVITE_FAMILY_SHARED = "invite_family_shared"
        private const val IS_EMERGENCY_SHARED = "emergency_shared"
        private const val INCREASE_INTERVAL = "after_success_case_increase_interval"
        private const val KEY_SUCCESS_COUNTER = "counter_success_case"
        private const val LAST_CASE_TYPE = "after_success_case_last_case_type"
        private const val NEXT_AFTER_SUCCESS_CASE = "next_after_success_case"
    }

    /**
     * Name of a ParentActionType held over for a later case; computeShouldShow and getAction both
     * set and clear it.
     */
    private var nextAfterSuccessCase: String? by sharedPreferences.nullableStringPreference(NEXT_AFTER_SUCCESS_CASE)
    private var isInviteFamilyShared: Boolean by sharedPreferences.booleanPreference(IS_INVITE_FAMILY_SHARED, false)
    private var isEmergencyShared: Boolean by sharedPreferences.booleanPreference(IS_EMERGENCY_SHARED, false)
    private var isRated: Boolean by sharedPreferences.booleanPreference(IS_RATED, false)
    private var counterRatingShowed: Int by intPreference(sharedPreferences, RATING_COUNTER, 0)
    private var counterSharingShowed: Int by intPreference(sharedPreferences, SHARING_COUNTER, 0)
    private var counterUpgradeShowed: Int by intPreference(sharedPreferences, UPGRADE_COUNTER, 0)
    private var counterInviteFamilyShowed: Int by intPreference(sharedPreferences, INVITE_FAMILY_COUNTER, 0)
    private var counterEmergencyShowed: Int by intPreference(sharedPreferences, EMERGENCY_COUNTER, 0)
    /**
     * When true the show interval is 10 instead of 5; maybeIncreaseInterval sets it, and dismiss
     * or clear reset it.
     */
    private var shouldIncreaseInterval: Boolean by sharedPreferences.booleanPreference(INCREASE_INTERVAL, false)
    private var lastCaseTypeSaved: String? by sharedPreferences.nullableStringPreference(LAST_CASE_TYPE)

    /**
     * Loaded once at construction, and only recordFunctionUsed changes it and writes it back;
     * getCount reads the stored key directly instead.
     */
    private val successCounter: AtomicInteger = AtomicInteger(getSuccessCaseCounter())

    private fun loadTriedFunctions(): MutableSet<PaywallFeature> {
        val strings = sharedPreferences.getStringSet(TRIED_FUNCTIONS, emptySet())
            ?: return mutableSetOf()
        // A stored name that matches no PaywallFeature constant makes valueOf throw here.
        return strings.map { PaywallFeature.valueOf(it) }.toMutableSet()
    }

    /**
     * Replaces the whole stored set, which is why addTriedFunction loads, adds and then saves.
     */
    private fun saveTriedFunctions(value: Set<PaywallFeature>) =
        sharedPreferences.edit {
            putStringSet(TRIED_FUNCTIONS, value.map { it.name }.toSet())
        }

    private fun getRatingCounter(): Int = counterRatingShowed

    private fun setRatingCounter(value: Int) {
        counterRatingShowed = value
    }

    private fun getSharingCounter(): Int = counterSharingShowed

    private fun setSharingCounter(value: Int) {
        counterSharingShowed = value
    }

    private fun getSuccessCaseCounter() = sharedPreferences.getInt(KEY_SUCCESS_COUNTER, 0)

    private fun saveSuccessCaseCounter(value: Int) =
        sharedPreferences.edit {
            putInt(KEY_SUCCESS_COUNTER, value)
        }

    private fun getUpgradeCounter(): Int = counterUpgradeShowed

    private fun setUpgradeCounter(value: Int) {
        counterUpgradeShowed = value
    }

    private fun getInviteFamilyCounter(): Int = counterInviteFamilyShowed

    private fun setInviteFamilyCounter(value: Int) {
        counterInviteFamilyShowed = value
    }

    private fun getEmergencyCounter(): Int = counterEmergencyShowed

    private fun setEmergencyCounter(value: Int) {
        counterEmergencyShowed = value
    }

    private fun isSuccessShared(): Boolean = sharedPreferences.getBoolean(IS_SUCCESS_SHARED, false)

    private fun setSuccessShared(value: Boolean) =
        sharedPreferences.edit { putBoolean(IS_SUCCESS_SHARED, value) }

    override fun getCount(): Int = getSuccessCaseCounter()

    /**
     * The upgrade and emergency counters are not part of this sum, which is reported as
     * opens_count.
     */
    override fun getIndex(): Int = (getSharingCounter() + getRatingCounter() + getInviteFamilyCounter())

    override fun getProgress(): Int {
        // Rating or sharing counts as done once its flag is set or it has been shown 3 times. For
        // example, rated flag false, rating counter 3 and success shared give 10.
        val isRated = this.isRated || getRatingCounter() >= 3
        val isShared = isSuccessShared() || getSharingCounter() >= 3
        val interval =
            if (!shouldIncreaseInterval && (!isRated || !isShared)) {
                5
            } else {
                10
            }
        return interval
    }

    override fun getTriedFunctions(): Set<PaywallFeature> = loadTriedFunctions()

    override fun getTitle(): String = getLastCaseType() ?: "default"

    override fun shouldShowFunction(fromFunction: PaywallFeature, referrer: String): Boolean {
        // Recorded before the early return, so getTitle reflects this call even when nothing is
        // tracked.
        setLastCaseType(if (fromFunction.isInvestment) "investment" else "default")

        val isRated = this.isRated || getRatingCounter() >= 3
        val isShared = isSuccessShared() || getSharingCounter() >= 3
        val isLimitReached = isPremiumOrLimitReached()

        // When all three hold, the screen is not shown and nothing is tracked, even if an action
        // was deferred.
        return if (isRated && isShared && isLimitReached) {
            false
        } else {
            val shouldShow = computeShouldShow(isRated, isShared, fromFunction.isInvestment)
            trackFunctionUse(fromFunction, referrer, shouldShow)
            shouldShow
        }
    }

    // Decides from the success case count and interval whether the screen is shown now.
    private fun computeShouldShow(
        isMaxRatingShowed: Boolean,
        isMaxSharingShowed: Boolean,
        isInvestment: Boolean
    ): Boolean {
        // Uses the same interval rule as getProgress: 5 until rating and sharing are both done or
        // the increased-interval flag is set, then 10.
        val successCount = successCounter.get()
        var showCase = false
        val interval =
            if (!shouldIncreaseInterval && (!isMaxRatingShowed || !isMaxSharingShowed)) {
                5
            } else {
                10
            }
        // The first success case goes to the emergency prompt when it is available. If the prompt
        // is not enabled, setting the shared flag and bumping the counter through close() stops
        // getAction from offering EMERGENCY_CONTACTS later.
        if (successCount == 1 && emergencyProvider.isAvailable()) {
            showCase = emergencyProvider.isEnabled()
            if (!showCase) {
                isEmergencyShared = true
                close()
            }
        } else if (externalDataProvider.isEnabled()) {
            // && binds tighter than ||, so premium or a reached upgrade limit alone hides the
            // screen. Otherwise the screen shows on case 1 or when the count mod interval or mod
            // 10 is 1; with interval 5, cases 6 and 11 show and case 8 hides.
            if ((successCount != 1 && successCount % interval != 1) &&
                (successCount % 10 != 1) ||
                isPremiumOrLimitReached()
            ) {
                showCase = false
            } else {
                showCase = true
            }
        } else {
            // Without the external provider there is no premium check: cases 1, 6, 11 show at
            // interval 5, or 1, 11, 21 at interval 10.
            if (successCount == 1 || successCount % interval == 1) {
                showCase = true
            }
        }
        if (showCase && isInvestment) {
            // getAction first clears any saved action. If it returns RATE, the screen shows and
            // any name getAction saved itself stays. Otherwise the returned action's name replaces
            // it and the screen waits.
            val action = getAction()
            return if (action == ParentActionType.RATE) true
            else {
                nextAfterSuccessCase = action.name
                false
            }
        } else if (showCase && nextAfterSuccessCase != null) {
            // A non-investment case that is shown anyway drops the deferred action.
            nextAfterSuccessCase = null
        }
        // A deferred action makes the next non-investment case show even off the interval. For
        // example, an investment case at count 6 whose action is SHARING saves it, and a default
        // case at count 7 then returns true.
        return (!isInvestment && nextAfterSuccessCase != null) || showCase
    }

    /**
     * Sent for every call that reaches computeShouldShow, whether or not the screen is shown.
     */
    private fun trackFunctionUse(fromFunction: PaywallFeature, referrer: String, shouldShow: Boolean) =
        tracker.trackMap(
            action = "function_use",
            additionalData = mapOf(
                "ar" to referrer,
                "opens_count" to getIndex(),
                "is_screen_shown" to shouldShow,
                "current_interval" to getProgress(),
                "case_type" to if (fromFunction.isInvestment) "investment" else "default",
                "success_cases_count" to getCount()
            ),
            true,
            true
        )

    override fun recordFunctionUsed(fromFunction: PaywallFeature) {
        addTriedFunction(fromFunction)
        // Counting stops only once the success-shared and rated flags are both set and
        // isPremiumOrLimitReached holds. Unlike shouldShowFunction, this check ignores the rating
        // and sharing counters. The tried function is recorded either way.
        if (isSuccessShared() && isRated && isPremiumOrLimitReached()) {
            return
        } else {
            // The increment is atomic, but the write to preferences is a separate step.
            val counter = successCounter.incrementAndGet()
            saveSuccessCaseCounter(counter)
        }
    }

    override fun refresh() {
        isInviteFamilyShared = true
    }

    override fun dismiss() {
        setSuccessShared(true)
        // Goes back to interval 5 only when sharing had been shown exactly once; clear does the
        // same for rating.
        if (shouldIncreaseInterval &&
            getSharingCounter() == 1
        ) {
            shouldIncreaseInterval = false
        }
    }

    override fun clear() {
        isRated = true
        if (shouldIncreaseInterval &&
            getRatingCounter() == 1
        ) {
            shouldIncreaseInterval = false
        }
    }

    /**
     * Three calls make isPremiumOrLimitReached return true.
     */
    override fun show() = setUpgradeCounter(getUpgradeCounter() + 1)

    /**
     * hide and release bump the rating and sharing counters and may switch to the longer interval.
     */
    override fun hide() {
        setRatingCounter(getRatingCounter() + 1)
        maybeIncreaseInterval()
    }

    override fun release() {
        setSharingCounter(getSharingCounter() + 1)
        maybeIncreaseInterval()
    }

    override fun update() = setInviteFamilyCounter(getInviteFamilyCounter() + 1)

    override fun close() = setEmergencyCounter(getEmergencyCounter() + 1)

    private fun isPremiumOrLimitReached(): Boolean {
        // A disabled external provider counts as reached, the same as a bought premium.
        return if (!externalDataProvider.isEnabled()) {
            true
        } else if (billingInteractor.getFilteredBillingInformation().isPremiumBought) {
            true
        } else if (
            getUpgradeCounter() >=
            3
        ) {
            true
        } else {
            false
        }
    }

    private fun addTriedFunction(fromFunction: PaywallFeature) {
        val tmpSet = loadTriedFunctions()
        tmpSet.add(fromFunction)
        saveTriedFunctions(tmpSet)
    }

    private fun maybeIncreaseInterval() {
        // Once set, the flag stays until dismiss or clear resets it.
        if (shouldIncreaseInterval) return

        val ratingDone = getRatingCounter() >= 1
        val sharingDone = getSharingCounter() >= 1

        // For example, hide() then release() with nothing shared sets interval 10; if invite
        // family or success was already shared, the interval stays 5.
        if (ratingDone && sharingDone && !isSuccessShared() && !isInviteFamilyShared) {
            shouldIncreaseInterval = true
        }
    }

    // A previously saved next action takes priority over the computed one.
    override fun getAction(): ParentActionType {
        // A stored name that doesn't parse gives null and is left stored, so the computed action
        // is used.
        val saved = nextAfterSuccessCase?.let {
            try {
                ParentActionType.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }

        if (saved != null) {
            nextAfterSuccessCase = null
            return saved
        }

        return when {
            // Checks run in order and the first match wins: invite family in the first 5 cases,
            // then emergency contacts until first shown.
            successCounter.get() <= 5 &&
                getInviteFamilyCounter() == 0 &&
                buildConfigProvider.isInviteFamilyEnabled() &&
                !emergencyProvider.isAvailable() -> ParentActionType.INVITE_FAMILY

            emergencyProvider.isAvailable() &&
                getEmergencyCounter() == 0 -> ParentActionType.EMERGENCY_CONTACTS

            // && binds tighter than ||, so the result is SHARING when emergency is available and
            // already shared, or when it isn't available and invite family isn't shared; otherwise
            // RATE.
            getRatingCounter() == 0 && getSharingCounter() == 0 ->
                if (emergencyProvider.isAvailable() && isEmergencyShared ||
                    (!emergencyProvider.isAvailable() && !isInviteFamilyShared)
                ) {
                    ParentActionType.SHARING
                } else {
                    ParentActionType.RATE
                }

            else -> {
                val isRated = this.isRated || getRatingCounter() >= 3
                val isShared = isSuccessShared() || getSharingCounter() >= 3
                // True on cases 1, 11, 21 and so on.
                val tenthCase = successCounter.get() % 10 == 1

                when {
                    externalDataProvider.isEnabled() &&
                        isRated &&
                        isShared -> ParentActionType.UPGRADE_TO_PREMIUM

                    externalDataProvider.isEnabled() &&
                        tenthCase -> {
                        // Upgrade is saved, so the next getAction call returns it before any other
                        // check.
                        nextAfterSuccessCase = ParentActionType.UPGRADE_TO_PREMIUM.name
                        when {
                            this.isRated -> ParentActionType.SHARING
                            isSuccessShared() -> ParentActionType.RATE
                            else -> if (isInviteFamilyShared) {
                                // Picks the less-shown of the two. With invite family shared a tie
                                // gives RATE, otherwise a tie gives SHARING; for example, rating 1
                                // and sharing 1.
                                if (getRatingCounter() <= getSharingCounter()) ParentActionType.RATE
                                else ParentActionType.SHARING
                            } else {
                                if (getSharingCounter() > getRatingCounter()) {
                                    ParentActionType.RATE
                                } else {
                                    ParentActionType.SHARING
                                }
                            }
                        }
                    }

                    // Off the tenth case, or without the external provider, the flag that isn't
                    // set decides; if neither flag is set, the counters choose the same way as
                    // above.
                    this.isRated -> ParentActionType.SHARING

                    isSuccessShared() -> ParentActionType.RATE

                    else -> {
                        if (isInviteFamilyShared) {
                            if (getRatingCounter() <= getSharingCounter()) ParentActionType.RATE
                            else ParentActionType.SHARING
                        } else {
                            if (getSharingCounter() > getRatingCounter()) {
                                ParentActionType.RATE
                            } else {
                                ParentActionType.SHARING
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getLastCaseType(): String? = lastCaseTypeSaved

    private fun setLastCaseType(value: String) {
        lastCaseTypeSaved = value
    }
}
