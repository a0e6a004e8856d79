/*
 * Tracks a seconds allowance held by liveSecondsCharger, with seconds used stored in
 * SharedPreferences. remaining is the allowance minus spent minus the stored tick count.
 * observeRunning adds one stored tick per second while speed(2) is at least 3500, then decides
 * whether time is still available. Charger changes recompute remaining, and a charger reset clears
 * the stored ticks. stop() passes the stored ticks to the charger and records them as wasted.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class LiveSecondsRepository(
        private val liveSecondsCharger: LiveSecondsCharger,
        context: Context,
        private val billingInteractor: SubscriptionManager,
        private val buildConfigProvider: BuildConfigProvider,
        private val minutesUnlimitedExperiment: MinutesUnlimitedExperiment,
        private val sntpProvider: TimeMillisProvider
) : SpeedTimer {

    companion object {
        private const val sharedPreferencesKey = "LiveSecondsRepositoryImpl"
        private const val keyTick = "seconds"
        private const val keyWasted = "wasted_seconds"
    }

    private val preferences = context.getSharedPreferences(
            sharedPreferencesKey, Context.MODE_PRIVATE)

    /**
     * This must come after preferences, because remaining reads the tick count from preferences
     * and Kotlin runs property initializers in order.
     */
    private val secondsSubject: yf0<Int> = yf0.k1(remaining)

    init {
        liveSecondsCharger.observeChanges().G0 {
            emitRemaining()
        }

        // Zeroing the stored ticks puts remaining back to allowance minus spent.
        liveSecondsCharger.observeReset().G0 {
            saveSeconds(0)
            emitRemaining()
        }
    }

    // Seconds counted by observeTime; used by stop() when nothing was saved
    private var tickedSeconds = 0

    override val isRunning: Boolean get() {




        // A negative allowance counts as running before anything else is checked. Otherwise it
        // runs only while the value from secondsSubject.l1() is positive and the experiment is
        // inactive.
        val result = when{

            isFinished ->{
                true
            }

            secondsSubject.l1()!! <=0 || minutesUnlimitedExperiment.isActive -> {

                false
            }
            else -> true
        }

        return result
    }

    override val isFinished: Boolean get() =
            liveSecondsCharger.allowance < 0


    private fun saveSeconds(seconds: Int) {
        preferences.edit().putInt(keyTick, seconds).apply()
    }

    private fun emitRemaining() {
        secondsSubject.e(remaining)
    }


    private fun getWastedSeconds(): Int = preferences.getInt(keyWasted, 0)

    private fun getSeconds(): Int = preferences.getInt(keyTick, 0)

    private fun tick() {
        // Ticks are still stored once finished, so the count keeps growing past the allowance.
        if (remaining > 0  || isFinished){
            saveSeconds(getSeconds() + 1)
            emitRemaining()
        }
    }

    override fun observeTime(speed:(Int) -> Int): ed8<Long> {
        tickedSeconds = 0
        return ed8.h0(1, TimeUnit.SECONDS).G {
            // These seconds are counted only in memory, for stop() to fall back on.
            if (speed(2)>= 3500) {
                tickedSeconds++
            }
        }
    }

    private fun saveWastedSeconds(wastedSeconds: Int) {
        preferences.edit()
                .putInt(keyWasted, wastedSeconds)
                .apply()
    }

    override fun start() {
        liveSecondsCharger.start()
    }

    /**
     * Clearing the wasted count makes a later stop() with no stored or counted ticks return 0.
     */
    override fun pause() =
            saveWastedSeconds(0)

    override fun observeRunning(speed:(Int) -> Int): ed8<Boolean> {
        return ed8.h0(1, TimeUnit.SECONDS).G {
            if (speed(2)>= 3500) {
                tick()
            }
        }.j0{

            // A bought app with an unlimited-minutes subscription runs while paidTill is later
            // than the SNTP time, whatever is remaining.
            when{

                billingInteractor.billingInformation.isAppBought &&

                        billingInteractor.billingInformation.isUnlimMinutesSubscription ->{
                    val result = billingInteractor.billingInformation.paidTill > sntpProvider.timeMills
                    result
                }

                else -> { isRunning }
            }

        }



    }

    override fun getFramesFlow(): ed8<Int> = secondsSubject

    /**
     * For example, allowance 600, spent 100 and 50 stored ticks give 450.
     */
    override val remaining: Int
        get() = (liveSecondsCharger.allowance - liveSecondsCharger.spent -
                getSeconds())

    override fun invalidate() =
            liveSecondsCharger.invalidate()

    /**
     * Освобождение таймера, сохраняет подсчитанные секунды
     * Возвращает число секунд
     */
    override fun stop(): Int {
        // The stored ticks come first. If there are none, this uses tickedSeconds, and if that is
        // not positive either, the saved wasted count.
        var result = tickedSeconds
        val ticked = getSeconds()
        if (ticked > 0) {
            saveWastedSeconds(ticked)
            result = ticked
            liveSecondsCharger.saveSeconds(ticked)
        } else if (result<=0){
            result = getWastedSeconds()
        }
        return result
    }
}
