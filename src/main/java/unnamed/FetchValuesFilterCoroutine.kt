/*
 * Keeps only the states whose producer belongs to the room, wrapping them with the unchanged
 * source type.
 */
package unnamed

internal class FetchValuesFilterCoroutine(
        private val stateInteractor: StateInteractor,
        private val roomId: Long,
        private val states: List<State>,
        private val sourceType: StateInteractor.SourceType) {
    suspend operator fun invoke(): StateInteractor.StateWithSource {
        val roomProducers = stateInteractor.roomRepository.getProducerIds(roomId)
        // States from other rooms are dropped, and list order is kept.
        val filteredStates = states.filter { roomProducers.contains(it.producerId) }
        return StateInteractor.StateWithSource(filteredStates, sourceType)
    }

}
