/*
 * Keeps one mutable load state per load type, each starting as the incomplete NotLoading instance.
 * States can be set one at a time or all together, and snapshot packs the three current values
 * into a new LoadStates.
 */
package unnamed

/**
 * Storage class for [LoadStates].
 */
internal class LoadStatesHolder {

    private var refreshState: LoadState2 = LoadState2.NotLoading.incompleteInstance

    private var appendState: LoadState2 = LoadState2.NotLoading.incompleteInstance

    private var prependState: LoadState2 = LoadState2.NotLoading.incompleteInstance

    /**
     * The when expression must cover every LoadType, so adding a load type breaks compilation here
     * until it is handled.
     */
    fun getState(loadType: LoadType): LoadState2 = when (loadType) {
        LoadType.REFRESH -> refreshState
        LoadType.APPEND -> appendState
        LoadType.PREPEND -> prependState
    }

    fun setStates(states: LoadStates) {
        refreshState = states.refresh
        appendState = states.append
        prependState = states.prepend
    }

    fun setState(type: LoadType, state: LoadState2) {
        when (type) {
            LoadType.REFRESH -> refreshState = state
            LoadType.APPEND -> appendState = state
            LoadType.PREPEND -> prependState = state
        }
    }

    /**
     * The returned LoadStates holds the current values; later setState calls replace fields here
     * but do not change it.
     */
    fun snapshot(): LoadStates {
        return LoadStates(
            refresh = refreshState,
            prepend = prependState,
            append = appendState
        )
    }
}
