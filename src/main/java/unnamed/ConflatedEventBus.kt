/*
 * Delivers the latest published value to collectors through a StateFlow, so a slow collector may
 * miss values in between. Each value is paired with a rising counter, so publishing an equal value
 * again still changes the state and is delivered. A null initial value is held but never emitted.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class ConflatedEventBus<T : Any>(
    initialValue: T? = null,
) {

    /**
     * Starting at Int.MIN_VALUE gives the counter the whole Int range before it wraps.
     */
    private val state: MutableStateFlow<Pair<Int, T?>> = MutableStateFlow(Int.MIN_VALUE to initialValue)

    val flow: Flow<T> = EventFlow(state)

    fun publish(data: T) {
        val counter = state.value.first
        state.value = counter + 1 to data
    }

    private class EventFlow<T>(
        private val source: Flow<Pair<Int, T?>>,
    ) : Flow<T> {

        override suspend fun collect(collector: FlowCollector<T>) {
            source.collect(EventCollector(collector))
        }

        private class EventCollector<T>(
            private val target: FlowCollector<T>,
        ) : FlowCollector<Pair<Int, T?>> {

            override suspend fun emit(value: Pair<Int, T?>) {
                val eventData = value.second
                if (eventData != null) {
                    target.emit(eventData)
                }
            }
        }
    }
}
