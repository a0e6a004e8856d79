/*
 * Works out, from a registration time and a current time in milliseconds, which discounted offer
 * window is open and how long remains in it and in a first-offer window, whether a discount badge
 * is shown, and which onboarding reminders to schedule or cancel. init and initFirstOffer each
 * launch a coroutine that first waits for the registration time via callback, computes state once
 * and then recomputes it every second forever, writing into StateFlows that the getter methods
 * hand out. Purchase flags from infoProvider are read on every pass, so a purchase closes the
 * matching window on the next tick. Notifications are scheduled only once per init call.
 */
package unnamed

import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow

class PromoRepositoryImpl(
    private val sntpProvider: TimeMillisProvider,
    private val infoProvider: PromoInfoProvider,
    private val buildConfigProvider: SkuAvailabilityFlags,
    private val notificationScheduler: NotificationScheduler
) : NotificationStatusSource, LoadStateListener, FirstOfferInteractor {

    /**
     * SupervisorJob keeps a failure in one launched coroutine from cancelling the others that
     * share this scope.
     */
    private val scope = CoroutineScope(Dispatchers2.secondary + SupervisorJob())

    /**
     * Holds the open promo only while its countdown is active; updatePromoState writes null
     * otherwise.
     */
    private val currentPromo: MutableStateFlow<PromoInfoHolder?> = MutableStateFlow(null)
    private val promoCountdown: MutableStateFlow<TimeLeft> = MutableStateFlow(TimeLeft())
    private val firstOfferCountdown: MutableStateFlow<TimeLeft> = MutableStateFlow(TimeLeft())
    /**
     * Starts true, so isEnabled reports true until the first updatePromoState runs.
     */
    private val discountVisible: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * Example: toMillis(71, 59, 59) = (255600 + 3540 + 59) * 1000 = 259_199_000 ms, one second
     * short of 72 hours.
     */
    private fun toMillis(hours: Long, minutes: Long, seconds: Long): Long {
        return ((hours * 3600) + (minutes * 60) + seconds) * 1000
    }

    /**
     * Remaining first-offer time is the configured window minus time since start; it collapses to
     * TimeLeft() once either product is bought or the window has run out.
     */
    private fun computeFirstOfferCountdown(start: Long, currentTime: Long): TimeLeft {
        return if (infoProvider.isIntroductoryPurchased() || infoProvider.isCarePlusPurchased()) {
            TimeLeft()
        } else {
            val timeLeft =
                infoProvider.getFirstOfferWindowMillis() - (currentTime - start)

            if (timeLeft <= 0) {
                TimeLeft()
            } else {
                // Integer division truncates: 82_799_500 ms left gives 82799 s, so hours 22,
                // minutes (82799 - 79200) / 60 = 59 and seconds 3599 - 3540 = 59, dropping the 500
                // ms.
                val secondsTotal = timeLeft / 1000
                val hours = secondsTotal / 3600
                val minutes = (secondsTotal - hours * 3600) / 60
                val seconds = secondsTotal - hours * 3600 - minutes * 60

                TimeLeft(hours, minutes, seconds)
            }

        }
    }

    /**
     * A null promo and an overrun window both yield TimeLeft(); otherwise the result is the
     * promo's duration minus time elapsed since its startTime, split into hours, minutes and
     * seconds.
     */
    private fun computePromoCountdown(activePromo: PromoInfoHolder?, currentTime: Long): TimeLeft {
        return if (activePromo == null) {
            TimeLeft()
        } else {
            val timeDelta = currentTime - activePromo.startTime
            val timeLeft = activePromo.durationMillis - timeDelta

            // Unlike the first-offer check, zero is not treated as expired here; any value from 0
            // to 999 ms becomes TimeLeft(0, 0, 0).
            if (timeLeft < 0) {
                TimeLeft()
            } else {
                val secondsTotal = timeLeft / 1000
                val hours = secondsTotal / 3600
                val minutes = (secondsTotal - hours * 3600) / 60
                val seconds = secondsTotal - hours * 3600 - minutes * 60

                TimeLeft(hours, minutes, seconds)
            }
        }
    }

    /**
     * Maps elapsed time since registration to an offer window, checked from the latest window to
     * the earliest; the windows do not overlap and the 288 and 264 hour cases are exclusive by the
     * native-flow flag, so at most one can match. A negative diff or a gap between windows gives
     * null.
     */
    private fun findActivePromo(start: Long, currentTime: Long): PromoInfoHolder? {
        val diff = currentTime - start
        val promoEnabled = infoProvider.isPromoEnabled()

        return if (promoEnabled) {
            // Example: with promo enabled, nothing bought and diff = 100 h, only the 96 to 168
            // hour case matches, giving CARE_MONTH_INTRODUCTORY starting at start + 96 h with
            // 71:59:59 - 4 h = 67:59:59 left.
            when {
                // The 120-hour window gets a 119:59:59 duration, so the countdown runs out one
                // second before isInHourRange stops matching.
                !infoProvider.isIntroductoryPurchased() && isInHourRange(diff, 456, 576) ->
                    PromoInfoHolder(
                        PromoOffer.CARE_YEAR_50,
                        startTime = start + toMillis(456, 0, 0),
                        durationMillis = toMillis(119, 59, 59)
                    )

                !infoProvider.isCarePlusPurchased() && buildConfigProvider.isNativeFlowEnabled() && isInHourRange(
                    diff,
                    288,
                    360
                ) -> {
                    PromoInfoHolder(
                        PromoOffer.CARE_PLUS_YEAR_50,
                        startTime = start + toMillis(288, 0, 0),
                        durationMillis = toMillis(71, 59, 59)
                    )
                }

                !infoProvider.isCarePlusPurchased() && !buildConfigProvider.isNativeFlowEnabled() && isInHourRange(
                    diff,
                    264,
                    336
                ) -> {
                    PromoInfoHolder(
                        PromoOffer.CARE_PLUS_YEAR_50,
                        startTime = start + toMillis(264, 0, 0),
                        durationMillis = toMillis(71, 59, 59)
                    )
                }

                !infoProvider.isIntroductoryPurchased() && isInHourRange(
                    diff,
                    96,
                    168
                ) -> {
                    PromoInfoHolder(
                        PromoOffer.CARE_MONTH_INTRODUCTORY,
                        startTime = start + toMillis(96, 0, 0),
                        durationMillis = toMillis(71, 59, 59)
                    )
                }

                else -> null
            }
        } else {
            // With promo disabled the same hour windows are used, but the offers change: the 456
            // hour window sells CARE_PLUS_YEAR_50, the middle window sells
            // CARE_MONTH_INTRODUCTORY, and the 96 hour window sells CARE_YEAR_50.
            when {
                !infoProvider.isCarePlusPurchased() && isInHourRange(
                    diff,
                    456,
                    576
                ) -> {
                    PromoInfoHolder(
                        PromoOffer.CARE_PLUS_YEAR_50,
                        startTime = start + toMillis(456, 0, 0),
                        durationMillis = toMillis(119, 59, 59)
                    )
                }

                !infoProvider.isIntroductoryPurchased() && buildConfigProvider.isNativeFlowEnabled() && isInHourRange(
                    diff,
                    288,
                    360
                ) -> {
                    PromoInfoHolder(
                        PromoOffer.CARE_MONTH_INTRODUCTORY,
                        startTime = start + toMillis(288, 0, 0),
                        durationMillis = toMillis(71, 59, 59)
                    )
                }

                !infoProvider.isIntroductoryPurchased() && !buildConfigProvider.isNativeFlowEnabled() && isInHourRange(
                    diff,
                    264,
                    336
                ) -> {
                    PromoInfoHolder(
                        PromoOffer.CARE_MONTH_INTRODUCTORY,
                        startTime = start + toMillis(264, 0, 0),

                        durationMillis = toMillis(71, 59, 59)
                    )
                }

                !infoProvider.isIntroductoryPurchased() && isInHourRange(
                    diff,
                    96,
                    168
                ) -> {
                    PromoInfoHolder(
                        PromoOffer.CARE_YEAR_50,
                        startTime = start + toMillis(96, 0, 0),
                        durationMillis = toMillis(71, 59, 59)
                    )
                }

                else -> null
            }
        }

    }

    /**
     * Discount visibility depends only on elapsed time, not on purchases: shown up to 95:59:59
     * inclusive, again after 192 h up to 215:59:59, and for everything past 600 h. Example: 200 h
     * gives true, 100 h gives false.
     */
    private fun shouldShowDiscount(start: Long, currentTime: Long): Boolean {
        val diff = currentTime - start

        return when {
            diff <= toMillis(95, 59, 59) -> true
            diff > toMillis(192, 0, 0) && diff <= toMillis(215, 59, 59) -> true
            diff > toMillis(600, 0, 0) -> true
            else -> false
        }
    }

    /**
     * Half-open range: diff equal to endHour no longer matches, so the next window's start hour
     * can match without a tie.
     */
    private fun isInHourRange(diff: Long, startHour: Long, endHour: Long): Boolean {
        val start = toMillis(startHour, 0, 0)
        val end = toMillis(endHour, 0, 0)
        return diff >= start && diff < end
    }

    /**
     * Each of the six stages is either scheduled with a delay equal to its target offset minus
     * elapsed time, or cancelled once its product is bought or its target has passed. Because the
     * check is diff <= target, the delay is never negative. Example: diff = 90 h and target 96 h
     * give a delay of 21_600_000 ms.
     */
    private fun scheduleNotifications(start: Long, currentTime: Long) {
        val diff = currentTime - start

        // START targets line up with the window starts in findActivePromo: with promo enabled,
        // introductory reminders fall at 96, 122 and 165 h and the care plus set depends on the
        // native flow.
        if (infoProvider.isPromoEnabled()) {
            if (!infoProvider.isIntroductoryPurchased() && diff <= toMillis(96, 0, 0)) {
                notificationScheduler.schedule(
                    OnboardingStage.INTRODUCTORY_START,
                    toMillis(96, 0, 0) - diff
                )
            } else {
                notificationScheduler.cancel(OnboardingStage.INTRODUCTORY_START)
            }

            if (!infoProvider.isIntroductoryPurchased() && diff <= toMillis(122, 0, 0)) {
                notificationScheduler.schedule(
                    OnboardingStage.INTRODUCTORY_MID,
                    toMillis(122, 0, 0) - diff
                )
            } else {
                notificationScheduler.cancel(OnboardingStage.INTRODUCTORY_MID)
            }

            if (!infoProvider.isIntroductoryPurchased() && diff <= toMillis(165, 0, 0)) {
                notificationScheduler.schedule(
                    OnboardingStage.INTRODUCTORY_ALMOST_END,
                    toMillis(165, 0, 0) - diff
                )
            } else {
                notificationScheduler.cancel(OnboardingStage.INTRODUCTORY_ALMOST_END)
            }

            // Native flow moves the care plus set from 264/290/333 h to 288/314/357 h, matching
            // the two alternative window starts.
            if (buildConfigProvider.isNativeFlowEnabled()) {
                if (!infoProvider.isCarePlusPurchased() && diff <= toMillis(288, 0, 0)) {
                    notificationScheduler.schedule(
                        OnboardingStage.CARE_PLUS_START,
                        toMillis(288, 0, 0) - diff
                    )
                } else {
                    notificationScheduler.cancel(OnboardingStage.CARE_PLUS_START)
                }

                if (!infoProvider.isCarePlusPurchased() && diff <= toMillis(314, 0, 0)) {
                    notificationScheduler.schedule(
                        OnboardingStage.CARE_PLUS_MID,
                        toMillis(314, 0, 0) - diff
                    )
                } else {
                    notificationScheduler.cancel(OnboardingStage.CARE_PLUS_MID)
                }

                if (!infoProvider.isCarePlusPurchased() && diff <= toMillis(357, 0, 0)) {
                    notificationScheduler.schedule(
                        OnboardingStage.CARE_PLUS_ALMOST_END,
                        toMillis(357, 0, 0) - diff
                    )
                } else {
                    notificationScheduler.cancel(OnboardingStage.CARE_PLUS_ALMOST_END)
                }
            } else {
                if (!infoProvider.isCarePlusPurchased() && diff <= toMillis(264, 0, 0)) {
                    notificationScheduler.schedule(
                        OnboardingStage.CARE_PLUS_START,
                        toMillis(264, 0, 0) - diff
                    )
                } else {
                    notificationScheduler.cancel(OnboardingStage.CARE_PLUS_START)
                }

                if (!infoProvider.isCarePlusPurchased() && diff <= toMillis(290, 0, 0)) {
                    notificationScheduler.schedule(
                        OnboardingStage.CARE_PLUS_MID,
                        toMillis(290, 0, 0) - diff
                    )
                } else {
                    notificationScheduler.cancel(OnboardingStage.CARE_PLUS_MID)
                }

                if (!infoProvider.isCarePlusPurchased() && diff <= toMillis(333, 0, 0)) {
                    notificationScheduler.schedule(
                        OnboardingStage.CARE_PLUS_ALMOST_END,
                        toMillis(333, 0, 0) - diff
                    )
                } else {
                    notificationScheduler.cancel(OnboardingStage.CARE_PLUS_ALMOST_END)
                }
            }
        } else {
            if (buildConfigProvider.isNativeFlowEnabled()) {
                if (!infoProvider.isIntroductoryPurchased() && diff <= toMillis(288, 0, 0)) {
                    notificationScheduler.schedule(
                        OnboardingStage.INTRODUCTORY_START,
                        toMillis(288, 0, 0) - diff
                    )
                } else {
                    notificationScheduler.cancel(OnboardingStage.INTRODUCTORY_START)
                }

                if (!infoProvider.isIntroductoryPurchased() && diff <= toMillis(314, 0, 0)) {
                    notificationScheduler.schedule(
                        OnboardingStage.INTRODUCTORY_MID,
                        toMillis(314, 0, 0) - diff
                    )
                } else {
                    notificationScheduler.cancel(OnboardingStage.INTRODUCTORY_MID)
                }

                if (!infoProvider.isIntroductoryPurchased() && diff <= toMillis(357, 0, 0)) {
                    notificationScheduler.schedule(
                        OnboardingStage.INTRODUCTORY_ALMOST_END,
                        toMillis(357, 0, 0) - diff
                    )
                } else {
                    notificationScheduler.cancel(OnboardingStage.INTRODUCTORY_ALMOST_END)
                }
            } else {
                if (!infoProvider.isIntroductoryPurchased() && diff <= toMillis(264, 0, 0)) {
                    notificationScheduler.schedule(
                        OnboardingStage.INTRODUCTORY_START,
                        toMillis(264, 0, 0) - diff
                    )
                } else {
                    notificationScheduler.cancel(OnboardingStage.INTRODUCTORY_START)
                }

                if (!infoProvider.isIntroductoryPurchased() && diff <= toMillis(290, 0, 0)) {
                    notificationScheduler.schedule(
                        OnboardingStage.INTRODUCTORY_MID,
                        toMillis(290, 0, 0) - diff
                    )
                } else {
                    notificationScheduler.cancel(OnboardingStage.INTRODUCTORY_MID)
                }

                if (!infoProvider.isIntroductoryPurchased() && diff <= toMillis(333, 0, 0)) {
                    notificationScheduler.schedule(
                        OnboardingStage.INTRODUCTORY_ALMOST_END,
                        toMillis(333, 0, 0) - diff
                    )
                } else {
                    notificationScheduler.cancel(OnboardingStage.INTRODUCTORY_ALMOST_END)
                }
            }

            if (!infoProvider.isCarePlusPurchased() && diff <= toMillis(456, 0, 0)) {
                notificationScheduler.schedule(
                    OnboardingStage.CARE_PLUS_START,
                    toMillis(456, 0, 0) - diff
                )
            } else {
                notificationScheduler.cancel(OnboardingStage.CARE_PLUS_START)
            }

            if (!infoProvider.isCarePlusPurchased() && diff <= toMillis(506, 0, 0)) {
                notificationScheduler.schedule(
                    OnboardingStage.CARE_PLUS_MID,
                    toMillis(506, 0, 0) - diff
                )
            } else {
                notificationScheduler.cancel(OnboardingStage.CARE_PLUS_MID)
            }

            if (!infoProvider.isCarePlusPurchased() && diff <= toMillis(573, 0, 0)) {
                notificationScheduler.schedule(
                    OnboardingStage.CARE_PLUS_ALMOST_END,
                    toMillis(573, 0, 0) - diff
                )
            } else {
                notificationScheduler.cancel(OnboardingStage.CARE_PLUS_ALMOST_END)
            }
        }
    }

    /**
     * All three flows are recomputed together from one timestamp; currentPromo exposes the found
     * promo only while isActive() reports its countdown as running.
     */
    private fun updatePromoState(start: Long, currentTime: Long) {
        val activePromo = findActivePromo(start, currentTime)
        val promoLeft = computePromoCountdown(activePromo, currentTime)
        val showDiscount = shouldShowDiscount(start, currentTime)

        currentPromo.value = if (promoLeft.isActive()) {
            activePromo
        } else {
            null
        }

        promoCountdown.value = promoLeft
        discountVisible.value = showDiscount
    }

    private fun updateFirstOfferState(start: Long, currentTime: Long) {
        val firstOfferLeft = computeFirstOfferCountdown(start, currentTime)
        firstOfferCountdown.value = firstOfferLeft
    }

    /**
     * The isActive check drops a callback that arrives after cancellation or a second callback
     * after the first resume; resuming a completed continuation again would throw.
     */
    override fun init() = with(scope) {
        launch {
            val start = suspendCancellableCoroutine<Long> { continuation ->
                infoProvider.requestRegistrationTime { time ->
                    if (continuation.isActive) {
                        continuation.resume(time)
                    }
                }
            }

            // The first state is published right away from getTimeMills, without waiting for the
            // time that awaitTimeMills returns.
            val currentTime = sntpProvider.getTimeMills()

            updatePromoState(start, currentTime)

            // Notifications use the time from awaitTimeMills, in a child coroutine so the
            // per-second loop below starts without waiting on it.
            launch {
                val syncedTime = sntpProvider.awaitTimeMills()
                scheduleNotifications(start, syncedTime)
            }

            // Runs until the scope is cancelled; delay is the cancellation point. Time is read
            // fresh on each tick, so scheduling drift in delay does not add up in the countdown.
            while (true) {
                delay(1000)
                updatePromoState(start, sntpProvider.getTimeMills())
            }
        }

        // Makes init return Unit rather than the Job that launch produces inside with.
        Unit
    }

    /**
     * Returns the value from the most recent updatePromoState pass, not a fresh calculation.
     */
    override fun isEnabled(): Boolean {
        return discountVisible.value
    }

    /**
     * Uses the same registration-time wait and per-second loop as init, but updates only
     * firstOfferCountdown.
     */
    override fun initFirstOffer() = with(scope) {
        launch {
            val start = suspendCancellableCoroutine<Long> { continuation ->
                infoProvider.requestRegistrationTime { time ->
                    if (continuation.isActive) {
                        continuation.resume(time)
                    }
                }
            }
            val currentTime = sntpProvider.getTimeMills()

            updateFirstOfferState(start, currentTime)

            launch {
                sntpProvider.awaitTimeMills()
            }
            while (true) {
                delay(1000)
                updateFirstOfferState(start, sntpProvider.getTimeMills())
            }
        }

        Unit
    }

    /**
     * Exhaustive over the six stages; the answer comes from the live purchase flags, not from what
     * scheduleNotifications did earlier.
     */
    override fun isNotificationEnabled(notificationType: OnboardingStage): Boolean {
        return when (notificationType) {
            OnboardingStage.INTRODUCTORY_START, OnboardingStage.INTRODUCTORY_MID, OnboardingStage.INTRODUCTORY_ALMOST_END -> {
                !infoProvider.isIntroductoryPurchased()
            }

            OnboardingStage.CARE_PLUS_START, OnboardingStage.CARE_PLUS_MID, OnboardingStage.CARE_PLUS_ALMOST_END -> {
                !infoProvider.isCarePlusPurchased()
            }
        }
    }

    /**
     * Based on the last value the per-second loop wrote; before initFirstOffer has run it reflects
     * the initial TimeLeft().
     */
    override fun hasFirstOfferActive(): Boolean = firstOfferCountdown.value.isActive()

    /**
     * Returns the same MutableStateFlow instance, so any value a caller writes is replaced on the
     * next tick.
     */
    override fun getSettingsFlow(): MutableStateFlow<TimeLeft> = promoCountdown

    override fun getStatusFlow(): MutableStateFlow<PromoInfoHolder?> = currentPromo

    override fun getFirstOfferCountdown(): MutableStateFlow<TimeLeft> = firstOfferCountdown
}
