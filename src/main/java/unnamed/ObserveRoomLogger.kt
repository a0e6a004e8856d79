package unnamed

/**
 * Logs each emission for the room and unwraps its states.
 */
internal class ObserveRoomLogger(private val roomId: Long) : (StateInteractor.StateWithSource) -> List<State> {

    /**
     * Returns the states unchanged, and the source type is used only in the log line.
     */
    override fun invoke(stateWithSource: StateInteractor.StateWithSource): List<State> {
        val states = stateWithSource.states
        val sourceType = stateWithSource.sourceType
        Logger.tag("StateInteractor")
            .log("Observe room $roomId - ${sourceType.name} $states")
        return states
    }
}
