package unnamed

/**
 * Converts states to [StateInteractor.StateWithSource] marked as REST.
 */
internal object RestStatesMapper : (List<State>) -> StateInteractor.StateWithSource {

    /**
     * The list is passed on as is, whereas the SPEED_TIMER and ROUTE mappers copy it.
     */
    override fun invoke(states: List<State>): StateInteractor.StateWithSource =
        StateInteractor.StateWithSource(states, StateInteractor.SourceType.REST)
}
