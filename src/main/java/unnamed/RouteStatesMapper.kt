package unnamed

/**
 * Maps route states to [StateInteractor.StateWithSource].
 * The first emission keeps the given source type; later ones are marked ROUTE.
 */
internal class RouteStatesMapper(
    private val counter: MutableInt,
    private val stateWithSource: StateInteractor.StateWithSource
) : (List<State>) -> StateInteractor.StateWithSource {

    override fun invoke(states: List<State>): StateInteractor.StateWithSource {
        // The counter is shared across calls, so calls 1, 2 and 3 give the original source type,
        // ROUTE and ROUTE.
        val sourceType = if (counter.value == 0) {
            stateWithSource.sourceType
        } else StateInteractor.SourceType.ROUTE
        // Incremented on every call, empty lists included.
        counter.value++
        return StateInteractor.StateWithSource(states.toList(), sourceType)
    }
}
