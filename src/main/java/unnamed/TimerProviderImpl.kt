package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The resend countdown shared by the sign-in screens: [start] counts the period (milliseconds)
 * down by whole seconds, emitting the seconds left each second and [PageEvent.EndEvent] at the
 * end. The last event is replayed, so a screen opened mid-countdown shows the current value.
 */
class TimerProviderImpl : PeriodicTimer {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val events = MutableSharedFlow<PageEvent>(replay = 1)
    private var job: Job? = null

    override val state: Flow<PageEvent>
        get() = events

    override fun start(period: Int) {
        job?.cancel()
        job = scope.launch {
            var seconds = period / 1000
            while (seconds > 0) {
                events.emit(PageEvent.ItemCount(seconds))
                delay(1000)
                seconds--
            }
            events.emit(PageEvent.EndEvent)
        }
    }

    override fun cancel() {
        job?.cancel()
        job = null
    }
}
