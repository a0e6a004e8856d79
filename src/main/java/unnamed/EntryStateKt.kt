/*
 * Provides a shared default entry state, or one seeded with a single key and value.
 */
package unnamed

public fun defaultState(): EntryState = DefaultEntryState

public fun <T> initializeFrom(
    entry: Pair<EntryKey<T>, T>,
): EntryState {
    val initializedState = InitializedEntryState(entry.first)
    initializedState.put(entry.first, entry.second)
    return initializedState
}
