package unnamed

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.asFlow
import org.nordatra.family.parent.ChildrenInteractor

/**
 * When the parent's first child registered (ms; 0 while no child has a registration time), from
 * every change of the children list, each value once. reset() starts the count over, so the
 * current value comes again.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class ChildFirstCreationTimeProvider(
    private val childrenInteractor: ChildrenInteractor
) : TickSource {

    private val resets = MutableStateFlow(0)

    override val ticks: Flow<Long> = resets.flatMapLatest {
        childrenInteractor.observe().asFlow()
            .map { children -> children.map { it.registrationTime }.filter { it > 0 }.minOrNull() ?: 0L }
            .distinctUntilChanged()
    }

    override fun reset() {
        resets.update { it + 1 }
    }
}
