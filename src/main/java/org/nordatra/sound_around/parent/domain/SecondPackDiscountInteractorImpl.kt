/*
 * Stores in SharedPreferences whether a first small pack was bought and when 30 of its minutes
 * were used, and reports a discount once six whole days have passed since then.
 * notifySmallPackBought sets the purchase flag and starts watching the seconds stream. When total
 * minus current seconds reaches 30 minutes, the spend time is saved, SecondPackDiscountWorker is
 * started with the day count, and the subscription is disposed. notifyHasDiscount pushes the
 * recomputed flag into a BehaviorSubject, and notifyLargePackDiscountBought clears both stored
 * values.
 */
package org.nordatra.sound_around.parent.domain

import android.content.Context
import android.content.SharedPreferences
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import org.nordatra.base.utils.boolean
import org.nordatra.base.utils.long
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.sound_around.parent.api.SecondPackDiscountInteractor
import org.nordatra.sound_around.parent.domain.experiments.SecondPackDiscountExperiment
import org.nordatra.sound_around.parent.service.SecondPackDiscountWorker

internal class SecondPackDiscountInteractorImpl(
    billingInteractor: BillingInteractor,
    prefs: SharedPreferences,
    private val experiment: SecondPackDiscountExperiment,
    private val liveSecondsRepository: LiveSecondsRepository,
    private val context: Context,
) : SecondPackDiscountInteractor {

    private var isFirstSmallPackBought: Boolean by prefs.boolean(
        key = "is_first_small_pack_bought"
    )

    private var smallPackSpentDate: Long by prefs.long(
        key = "small_pack_spent_date",
        defaultValue = -1L
    )

    /**
     * Seeded with hasDiscount() at construction, which works because the prefs delegates above are
     * initialized first; afterwards it changes only through notifyHasDiscount.
     */
    private val hasDiscountObservable: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(hasDiscount())
    private val compositeDisposable = CompositeDisposable()

    /**
     * A non-empty minutes product id makes notifySmallPackBought do nothing.
     */
    private val hasMinutesPack: Boolean = !billingInteractor.minutes.externalProductId.isNullOrEmpty()

    init {
        observeSeconds()
    }

    private fun observeSeconds() {
        // A spend date of -1 or 0 counts as unset. Because init calls this, a stored purchase flag
        // resumes watching on every construction.
        if (experiment.shouldShowSecondPackDiscount() && isFirstSmallPackBought && smallPackSpentDate <= 0) {
            liveSecondsRepository
                .observeSeconds()
                .subscribe(
                    { seconds ->
                        if (!isSmallPackSpent(seconds)) return@subscribe
                        // Re-checked on each emission so that the date and the worker are set only
                        // once.
                        if (smallPackSpentDate > 0) return@subscribe

                        smallPackSpentDate = System.currentTimeMillis()
                        SecondPackDiscountWorker.start(context, DAYS_FOR_DISCOUNT)
                        // Tracking ends after the first qualifying spend.
                        compositeDisposable.dispose()

                    },
                    {}
                )
                .let(compositeDisposable::add)
        }
    }

    override fun hasDiscount(): Boolean {
        return experiment.shouldShowSecondPackDiscount() && isSmallPackSpent5DaysAgo()
    }

    override fun observeHasDiscount(): BehaviorSubject<Boolean> {
        return hasDiscountObservable
    }

    private fun isSmallPackSpent(seconds: Int): Boolean {
        // Example: if the total is 3000 and the current value is 1200, the difference is 1800 s,
        // which is 30 min, so the result is true. A current value of 1260 gives 1740 s, which
        // truncates to 29 min, so the result is false.
        val secondsIsLeft = liveSecondsRepository.getSecondsTotal() - seconds
        return TimeUnit.SECONDS.toMinutes(secondsIsLeft.toLong()) >= SMALL_PACK_MINUTES
    }

    private fun isSmallPackSpent5DaysAgo(): Boolean {
        return if (smallPackSpentDate > 0) {
            // Days are truncated: 5 days 23 hours counts as 5, so the result turns true only after
            // 6 full days.
            TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - smallPackSpentDate) >= DAYS_FOR_DISCOUNT
        } else {
            false
        }
    }

    override fun notifySmallPackBought() {
        // Only the first small purchase counts; later calls are ignored until
        // notifyLargePackDiscountBought clears the flag.
        if (experiment.shouldShowSecondPackDiscount() && !hasMinutesPack && !isFirstSmallPackBought) {
            isFirstSmallPackBought = true
            observeSeconds()
        }
    }

    override fun notifyLargePackDiscountBought() {
        if (experiment.shouldShowSecondPackDiscount() && isFirstSmallPackBought) {
            isFirstSmallPackBought = false
            // With the date back at -1, hasDiscount() returns false, and that value is published
            // next.
            smallPackSpentDate = -1L
            notifyHasDiscount()
            compositeDisposable.dispose()
        }
    }

    override fun notifyHasDiscount() {
        hasDiscountObservable.onNext(hasDiscount())
    }

    private companion object {
        const val SMALL_PACK_MINUTES = 30
        /**
         * Used by both the elapsed-day check and the worker start, so both rely on the same 6
         * days.
         */
        const val DAYS_FOR_DISCOUNT = 6L
    }
}
