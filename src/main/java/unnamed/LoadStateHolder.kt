/*
 * Keeps the combined paging load state for a source and an optional remote mediator. It exposes
 * that state as a StateFlow and pushes each change to registered listeners. Callers report whole
 * LoadStates through updateSourceLoadStates or a single load type through updateLoadState. Both
 * paths go through updateState, which rebuilds refresh, prepend and append with mergeLoadStates
 * and publishes the result with a compare-and-set loop.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

public class LoadStateHolder {
    /**
     * Copy-on-write, so listeners can be added or removed while updateState is iterating over
     * them.
     */
    private val listeners = CopyOnWriteArrayList<(CombinedLoadStates) -> Unit>()
    /**
     * Null until the first update, and listeners are never called with null.
     */
    private val stateHolder = MutableStateFlow<CombinedLoadStates?>(null)

    public val state: StateFlow<CombinedLoadStates?> = stateHolder.asStateFlow()

    // Takes the remote state unless a previous loading state has to be kept.
    private fun mergeLoadStates(
        previousState: LoadState,
        sourceRefreshState: LoadState,
        sourceState: LoadState,
        remoteState: LoadState?,
    ): LoadState =
        when {
            // Without a remote mediator, the source state is used unchanged.
            remoteState == null -> sourceState
            previousState !is LoadState.Loading -> remoteState
            // Example: with previous append Loading, source refresh NotLoading and remote append
            // NotLoading, the remote state wins. If the source refresh were still Loading, the
            // previous Loading would be kept.
            sourceRefreshState is LoadState.NotLoading &&
                remoteState is LoadState.NotLoading -> remoteState
            remoteState is LoadState.Error -> remoteState
            else -> previousState
        }

    private fun computeNewState(
        previousState: CombinedLoadStates?,
        newSource: LoadStates,
        newRemote: LoadStates?,
    ): CombinedLoadStates {
        // For refresh, the source refresh is passed twice, serving both as the gate and as the
        // state itself.
        val refresh = mergeLoadStates(
            previousState?.refresh ?: LoadState.NotLoading.Incomplete,
            newSource.refresh,
            newSource.refresh,
            newRemote?.refresh,
        )
        val prepend = mergeLoadStates(
            previousState?.prepend ?: LoadState.NotLoading.Incomplete,
            newSource.refresh,
            newSource.prepend,
            newRemote?.prepend,
        )
        val append = mergeLoadStates(
            previousState?.append ?: LoadState.NotLoading.Incomplete,
            newSource.refresh,
            newSource.append,
            newRemote?.append,
        )
        return CombinedLoadStates(
            refresh = refresh,
            prepend = prepend,
            append = append,
            source = newSource,
            mediator = newRemote,
        )
    }

    /**
     * Retries when another thread changed the value between the read and compareAndSet. Listeners
     * run only after the winning write, on the calling thread.
     */
    private fun updateState(computeNewState: (CombinedLoadStates?) -> CombinedLoadStates?) {
        var successful: Boolean
        do {
            val previousState = stateHolder.value
            val computedState = computeNewState(previousState)
            // An equal state ends the loop without storing anything or notifying listeners.
            if (previousState == computedState) break
            successful = stateHolder.compareAndSet(
                expect = previousState,
                update = computedState,
            )
            if (successful) {
                computedState?.let { for (listener in listeners) listener(it) }
            }
        } while (!successful)
    }

    public fun addListener(listener: (CombinedLoadStates) -> Unit) {
        listeners.add(listener)
        // A new listener is called at once with the current state, if there is one.
        stateHolder.value?.let(listener)
    }

    public fun removeListener(listener: (CombinedLoadStates) -> Unit) {
        listeners.remove(listener)
    }

    public fun updateSourceLoadStates(
        sourceLoadStates: LoadStates,
        remote: LoadStates?,
    ) {
        updateState { currentState -> computeNewState(currentState, sourceLoadStates, remote) }
    }

    public fun updateLoadState(
        type: LoadType,
        remote: Boolean,
        state: LoadState,
    ) = updateState { currentState ->
        val newSourceState: LoadStates
        var newRemoteState = currentState?.mediator
        if (remote) {
            // On a remote update the source states stay as they are, or become IDLE if nothing is
            // stored yet.
            newSourceState = currentState?.source ?: LoadStates.IDLE
            // A remote update starts from the current remote states, or IDLE if there are none,
            // so the other remote load types are kept.
            newRemoteState = (newRemoteState ?: LoadStates.IDLE).modifyState(type, state)
        } else {
            // A local update changes only the given type in the source states, starting from IDLE
            // if there are none, and leaves the remote states as they were.
            newSourceState = currentState?.source?.modifyState(type, state) ?: LoadStates.IDLE.modifyState(type, state)
        }
        computeNewState(currentState, newSourceState, newRemoteState)
    }
}
