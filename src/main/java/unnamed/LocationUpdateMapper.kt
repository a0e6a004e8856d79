package unnamed

/**
 * Maps incoming location into a MovingToSafeZoneByRoute state by merging it into the route.
 */
internal class LocationUpdateMapper(
    private val state: State,
    private val stateInteractor: StateInteractor,
    private val states: Result<List<State>>
) : (LocationModel) -> State.MovingToSafeZoneByRoute {

    override fun invoke(location: LocationModel): State.MovingToSafeZoneByRoute {
        Logger.tag("StateInteractor").log("New Location $location")
        // Throws ClassCastException unless the state passed in is MovingToSafeZoneByRoute.
        val state = state as State.MovingToSafeZoneByRoute
        // getOrThrow rethrows the stored exception when the states result is a failure.
        val newRoute = stateInteractor.mergeLocation(states.getOrThrow(), location)
        // Only the route changes; all other fields are kept.
        return state.copy(route = newRoute)
    }
}
