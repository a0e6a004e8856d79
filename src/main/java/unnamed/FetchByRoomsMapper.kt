package unnamed

/**
 * Converts fetch result from repository into a map of producerId -> state and logs for diagnostics.
 */
internal class FetchByRoomsMapper(
    private val roomIds: Set<Long>,
    private val stateInteractor: StateInteractor
) : (Pair<Set<String>, List<State>>) -> Map<String, State?> {

    override fun invoke(producerAndStates: Pair<Set<String>, List<State>>): Map<String, State?> {
        // The producer ids become the map keys, and the fetched states fill in the values.
        val (producerIds, states) = producerAndStates
        Logger.tag("StateInteractor").log("Fetch by rooms $roomIds - $states")
        stateInteractor.sourceRelay
            .accept(StateInteractor.StateWithSource(states, StateInteractor.SourceType.FETCH_ROOMS))
        // Ids without a fetched state map to null, and when states share an id the first one wins.
        return producerIds.associateWith { producerId -> states.find { it.producerId == producerId } }
    }
}
