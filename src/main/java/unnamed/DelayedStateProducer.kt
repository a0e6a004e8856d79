package unnamed

import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.concurrent.TimeUnit

/**
 * Emits [state] after the given delay in milliseconds, or at once when there is no delay.
 */
internal class DelayedStateProducer(
    private val errorState: MovementStatus,
    private val state: MovementStatus
) : (Long) -> ObservableSource<out MovementStatus> {

    override fun invoke(delay: Long): ObservableSource<out MovementStatus> {
        // Zero or negative delays take the immediate branch; only positive delays use errorState.
        return if (delay > 0) {
            Observable.timer(delay, TimeUnit.MILLISECONDS)
                .map { state }
                .startWith(errorState)
        } else Observable.just(state)
    }
}
