/*
 * Sends the given states to the emitter first, then fetches the room's states again into the
 * relay, tagged RE_REQUEST.
 */
package unnamed

internal class ReRequestStateCoroutine(
        private val state: StateInteractor.StateWithSource,
        private val stateInteractor: StateInteractor,
        private val roomId: Long) {

    suspend operator fun invoke(emitter: ScopedChannel<StateInteractor.StateWithSource>) {
        emitter.trySend(state)
        // If the fetch fails, the earlier emission is the only result.
        try {
            val newStates = stateInteractor.stateRepository.fetchByRooms(setOf(roomId))
            stateInteractor.sourceRelay.accept(
                    StateInteractor.StateWithSource(newStates, StateInteractor.SourceType.RE_REQUEST))
        } catch (e: Exception) {
            // Fetch errors are ignored
        }
    }
}
