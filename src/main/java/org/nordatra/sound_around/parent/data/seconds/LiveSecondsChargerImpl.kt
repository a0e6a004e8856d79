package org.nordatra.sound_around.parent.data.seconds

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.nordatra.sound_around.parent.api.LiveSecondsCharger
import timber.log.Timber

/**
 * The live seconds balance the backend holds (read with user.getLiveMinutes and kept between
 * starts) and the spent seconds being charged to it (user.chargeMinutes). Seconds whose charge
 * failed stay in sending and are charged again on the next read.
 */
internal class LiveSecondsChargerImpl(
    private val api: LiveSecondsApi,
    context: Context
) : LiveSecondsCharger {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val serverSubject = PublishSubject.create<Int>()
    private val sendingSubject = PublishSubject.create<Int>()

    @Volatile
    private var secondsOnServer: Int = prefs.getInt(KEY_SERVER, 0)

    @Volatile
    private var secondsTotal: Int = prefs.getInt(KEY_TOTAL, 0)

    @Volatile
    private var sendingSeconds: Int = prefs.getInt(KEY_SENDING, 0)

    override fun observeSecondsOnServer(): Observable<Int> = serverSubject

    override fun observeSendingSeconds(): Observable<Int> = sendingSubject

    override fun getSecondsOnServer(): Int = secondsOnServer

    override fun getSendingSeconds(): Int = sendingSeconds

    /** The balance as the backend last raised it (a purchase or a gift): the whole the balance counts down from. */
    override fun getSecondsTotal(): Int = secondsTotal

    override fun charge(seconds: Int) {
        if (seconds <= 0) return
        setSending(sendingSeconds + seconds)
        sendingSubject.onNext(seconds)
        chargeSending()
    }

    override fun invalidate() {
        Schedulers.io().scheduleDirect { invalidateSync() }
    }

    override fun invalidateSync() {
        try {
            if (sendingSeconds > 0) chargeSendingSync()
            val response = api.getSeconds().blockingGet()
            if (response.error == 0) setSecondsOnServer(response.result.secondsLeft)
        } catch (e: Exception) {
            Timber.d(e, "Can't read live seconds")
        }
    }

    private fun chargeSending() {
        Schedulers.io().scheduleDirect {
            try {
                chargeSendingSync()
                val response = api.getSeconds().blockingGet()
                if (response.error == 0) setSecondsOnServer(response.result.secondsLeft)
            } catch (e: Exception) {
                Timber.d(e, "Can't charge live seconds")
            }
        }
    }

    @Synchronized
    private fun chargeSendingSync() {
        val seconds = sendingSeconds
        if (seconds <= 0) return
        val response = api.charge(seconds).blockingGet()
        if (response.error == 0) {
            setSending(sendingSeconds - seconds)
        }
    }

    @Synchronized
    private fun setSecondsOnServer(seconds: Int) {
        if (seconds < 0 || seconds > secondsOnServer) secondsTotal = seconds
        secondsOnServer = seconds
        prefs.edit().putInt(KEY_SERVER, seconds).putInt(KEY_TOTAL, secondsTotal).apply()
        serverSubject.onNext(seconds)
    }

    private fun setSending(seconds: Int) {
        sendingSeconds = seconds
        prefs.edit().putInt(KEY_SENDING, seconds).apply()
    }

    private companion object {
        const val PREFS_NAME = "LiveSecondsCharger"
        const val KEY_SERVER = "server"
        const val KEY_TOTAL = "total"
        const val KEY_SENDING = "sending"
    }
}
