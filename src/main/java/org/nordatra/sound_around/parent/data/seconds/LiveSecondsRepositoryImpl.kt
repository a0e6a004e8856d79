/*
 * Tracks the live balance on the device as the server balance minus the seconds being sent and the
 * seconds spent locally, with the local count kept in private preferences. A BehaviorSubject
 * publishes that value again whenever the charger reports new server or sending figures, or when a
 * local second is spent. startCharging ticks once per second and counts a second only while the
 * supplied speed function meets the threshold. stop ends the ticking and passes any locally spent
 * seconds to the charger.
 */
package org.nordatra.sound_around.parent.data.seconds

import android.content.Context
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import org.nordatra.sound_around.parent.LiveAnalytics
import org.nordatra.sound_around.parent.api.LiveSecondsCharger
import org.nordatra.sound_around.parent.domain.LiveSecondsRepository
import timber.log.Timber

class LiveSecondsRepositoryImpl(
    private val liveSecondsCharger: LiveSecondsCharger,
    private val liveAnalytics: LiveAnalytics,
    context: Context
) : LiveSecondsRepository {

    companion object {
        /**
         * Argument passed to the speed function on every tick.
         */
        private const val periodForSpeedCalculationInSeconds = 2
        /**
         * A tick counts as spent only when speed returns at least this value; lower values leave
         * the balance untouched.
         */
        private const val minSpeedForCharging = 3500
    }

    private val sharedPreferences = context.getSharedPreferences(
        "LiveSecondsRepositoryImpl",
        Context.MODE_PRIVATE
    )

    /**
     * Locally spent seconds not yet passed to the charger; reads default to 0, and writes are
     * applied asynchronously through apply().
     */
    private var spentSeconds: Int
        get() = sharedPreferences.getInt("seconds", 0)
        set(value) = sharedPreferences.edit().putInt("seconds", value).apply()

    /**
     * Seeded with the current balance so new subscribers get a value at once and isAvailable can
     * read value without a null.
     */
    private val secondsSubject = BehaviorSubject.createDefault(getSeconds())

    @Volatile
    private var tickDisposable: Disposable? = null

    init {
        liveSecondsCharger.observeSecondsOnServer()
            .subscribe { updateSeconds() }

        liveSecondsCharger.observeSendingSeconds()
            .subscribe {
                // Now we are sending spent secs to server so we will update seconds from server and our spent seconds will be 0
                spentSeconds = 0
                updateSeconds()
            }
    }

    override fun observeSeconds(): Observable<Int> = secondsSubject

    /**
     * Any negative balance means unlimited.
     */
    override fun isUnlimited() = getSeconds() < 0

    override fun isAvailable() = isUnlimited() || secondsSubject.value!! > 0

    override fun getSeconds(): Int {
        Timber.tag("Charge").d("server: ${liveSecondsCharger.getSecondsOnServer()}, sending: ${liveSecondsCharger.getSendingSeconds()}, spent: ${spentSeconds}")
        // Example: server 100, sending 10 and spent 5 give 85.
        return liveSecondsCharger.getSecondsOnServer() - liveSecondsCharger.getSendingSeconds() - spentSeconds
    }

    override fun getSecondsTotal(): Int = liveSecondsCharger.getSecondsTotal()

    private fun updateSeconds() = secondsSubject.onNext(getSeconds())

    private fun onSpendSecond() {
        // Local spending stops at zero, so ticks never take a positive balance below zero.
        if (getSeconds() > 0) {
            spentSeconds++
            updateSeconds()
        }
    }

    override fun startCharging(speed: (Int) -> Int): Observable<Boolean> {
        // Unlimited accounts emit a single true and never start the timer.
        return if (isUnlimited())
            Observable.just(true)
        else
            Observable
                .interval(1, TimeUnit.SECONDS)
                .doOnNext {
                    if (speed(periodForSpeedCalculationInSeconds) >= minSpeedForCharging)
                        onSpendSecond()
                }
                .map { isAvailable() }
                .doOnSubscribe { tickDisposable = it }
    }

    override fun stop() {
        tickDisposable?.dispose()

        // Nothing is tracked or charged when no seconds were spent locally.
        if (spentSeconds > 0) {
            liveAnalytics.trackSpentSeconds(spentSeconds)
            liveSecondsCharger.charge(spentSeconds)
        }
    }

    override fun invalidate() {
        liveSecondsCharger.invalidate()
    }

    override fun invalidateSync() {
        liveSecondsCharger.invalidateSync()
    }
}
