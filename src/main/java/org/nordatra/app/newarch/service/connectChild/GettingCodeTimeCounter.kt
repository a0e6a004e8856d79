/*
 * Measures how long fetching a connection code takes and reports it to analytics. onStart records
 * the start time, then onFinishSuccess or onFinishFail sends the elapsed seconds along with the
 * code or the error text.
 */
package org.nordatra.app.newarch.service.connectChild

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.analytics.Analytics
import org.koin.java.KoinJavaComponent

class GettingCodeTimeCounter(
    private val tracker: AnalyticsTracker
) {
    /**
     * Atomic, so a start and a finish on different threads see the same value; onStop puts it back
     * to 0.
     */
    private val startTime = AtomicLong(0)

    fun onStart() {
        startTime.set(System.currentTimeMillis())
    }

    fun onStop() {
        startTime.set(0)
    }

    fun onFinishSuccess(code: String, from: String) {
        // If onStart was never called or onStop reset the value, startTime is 0 and the delta is
        // the whole epoch time.
        val delta = System.currentTimeMillis() - startTime.get()
        // Truncates, so 1,999 ms is reported as 1 second.
        val deltaSeconds = TimeUnit.MILLISECONDS.toSeconds(delta)
        Analytics.trackSendCodeBeforeFullReg()
        KoinJavaComponent.get<AnalyticsTracker>(AnalyticsTracker::class.java).track(
            AnalyticsEvent.Map(
                "connect_phone_code_received",
                mapOf(
                    "delta" to deltaSeconds,
                    "code" to code,
                    "from" to from
                ),
                true
            )
        )
    }

    fun onFinishFail(throwable: Throwable) {
        val delta = System.currentTimeMillis() - startTime.get()
        val deltaSeconds = TimeUnit.MILLISECONDS.toSeconds(delta)
        tracker.track(
            AnalyticsEvent.Map(
                "connect_phone_code_error",
                mapOf(
                    "error" to throwable.toString(),
                    "delta" to deltaSeconds
                ),
                true
            )
        )
    }
}
