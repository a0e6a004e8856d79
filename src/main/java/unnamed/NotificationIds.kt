package unnamed

import java.util.concurrent.atomic.AtomicInteger

/** Ids for notifications that stand alone: each call gives a new one, above the app's fixed notification ids. */
object NotificationIds {
    private val last = AtomicInteger(10_000)

    fun nextId(): Int = last.incrementAndGet()
}
