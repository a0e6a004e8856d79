package unnamed

import android.os.SystemClock
import org.nordatra.analytics.domain.AnalyticsTracker

/**
 * The purchase flow's trace in the analytics: [start] marks a flow's start, [track] sends one of its
 * steps ([data]) with the time since that start.
 */
class PurchaseAnalyticsTracker(private val tracker: AnalyticsTracker) : PaymentTracker {

    enum class PurchaseEvent(val eventName: String) {
        PURCHASE("purchase_flow"),
        RESTORE("restore_flow"),
    }

    private val starts = HashMap<PurchaseEvent, Long>()

    fun start(event: PurchaseEvent) {
        synchronized(starts) { starts[event] = SystemClock.elapsedRealtime() }
    }

    /** A payment method other than a saved card was taken (or none was left to take). */
    override fun trackPayment() {
        track(PurchaseEvent.PURCHASE, "payment method chosen")
    }

    fun track(event: PurchaseEvent, data: String, params: Map<String, String> = emptyMap()) {
        val started = synchronized(starts) { starts[event] }
        tracker.trackMap(
            event.eventName,
            params + mapOf(
                "data" to data,
                "time_from_start" to (started?.let { SystemClock.elapsedRealtime() - it }?.toString() ?: "")
            )
        )
    }
}
