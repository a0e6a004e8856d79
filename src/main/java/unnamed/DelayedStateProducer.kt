package unnamed

import java.util.concurrent.TimeUnit

/**
 * Emits [state] after the given delay in milliseconds, or at once when there is no delay.
 */
internal class DelayedStateProducer(
    private val errorState: State,
    private val state: State
) : (Long) -> cf8<out State> {

    override fun invoke(delay: Long): cf8<out State> {
        // Zero or negative delays take the immediate branch; only positive delays use errorState.
        return if (delay > 0) {
            ed8.Z0(delay, TimeUnit.MILLISECONDS)
                .j0 { state }
                .E0(errorState)
        } else ed8.i0(state)
    }
}
