package unnamed

/**
 * Maps fetch-by-producers result to map of producerId -> state (or null), and logs result for debug.
 */
internal class FetchByProducersMapper(
    private val producerIds: Set<String>,
    private val stateInteractor: StateInteractor
) : (List<State>) -> Map<String, State?> {

    override fun invoke(states: List<State>): Map<String, State?> {
        Logger.tag("StateInteractor").log("Fetch by producers $producerIds - $states")
        // Every fetch result is pushed to the source relay before the map is built.
        stateInteractor.sourceRelay
            .accept(StateInteractor.StateWithSource(states, StateInteractor.SourceType.FETCH_PRODUCERS))
        // Requested ids with no fetched state map to null; states of producers that were not
        // requested are dropped.
        return producerIds.associateWith { producerId -> states.find { it.producerId == producerId } }
    }
}
