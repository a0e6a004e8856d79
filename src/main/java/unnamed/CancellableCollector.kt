package unnamed

import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

internal class CancellableCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(
        value: T
    ) {
        // Fails fast when the collecting coroutine has been cancelled
        coroutineContext.ensureActive()

        // The check runs before delegating, so no value reaches the downstream collector once the
        // job is cancelled.
        collector.emit(value)
    }
}
