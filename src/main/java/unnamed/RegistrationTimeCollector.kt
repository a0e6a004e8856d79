package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class RegistrationTimeCollector(
    private val callback: (Long) -> Unit
) : FlowCollector<Long> {

    /**
     * Every emitted value goes through the zero filter, so the callback can fire repeatedly.
     */
    override suspend fun emit(value: Long) {
        onRegistrationMs(value)
    }

    // A value of 0 means the registration time is not known yet
    suspend fun onRegistrationMs(ms: Long) {
        if (ms == 0L) {
            return
        }
        callback.invoke(ms)
    }

}
