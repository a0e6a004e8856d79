/*
 * Calls update on a repeating RxJava interval, but only while the whole process is resumed.
 * setPeriod starts or changes the cycle, touch records an outside update so a rebuilt cycle counts
 * from it, and stop ends the cycle until the next setPeriod. Pausing disposes the interval and
 * resuming rebuilds it from the last touch time. The public entry points are synchronized on the
 * instance.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class PeriodicRefresher(private val update: () -> Unit) : LifecycleEventObserver {
    private var periodMs: Long? = null
    private var lastUpdateTime: Long = 0
    private var scheduled: Disposable? = null

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @Synchronized
    fun setPeriod(periodMs: Long) {
        if (this.periodMs != periodMs) {
            this.periodMs = periodMs
            schedule()
        }
    }

    private fun schedule() {
        val period = periodMs ?: return
        if (!ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        // With a 60000 ms period and a touch 45000 ms ago, the first tick waits 15000 ms; a touch
        // older than one period gives 0, which means an immediate tick.
        val remain =
            (period - (System.currentTimeMillis() - lastUpdateTime)).coerceAtLeast(0L)
        scheduled?.dispose()
        scheduled = Observable.interval(remain, period, TimeUnit.MILLISECONDS)
            .subscribe {
                // Exceptions from update are swallowed so that one failing call does not end the
                // interval.
                try { update() } catch (e: Exception) {}
            }
    }

    @Synchronized
    fun touch() {
        val now = System.currentTimeMillis()
        val wasLastUpdateTime = lastUpdateTime
        lastUpdateTime = now
        val period = periodMs ?: return
        // reschedule only if more than a second of the current period is left
        if (period - (now - wasLastUpdateTime) > 1000) schedule()
    }

    @Synchronized
    fun stop() {
        periodMs = null
        scheduled?.dispose()
    }

    @Synchronized
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            schedule()
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            scheduled?.dispose()
        }
    }
}
