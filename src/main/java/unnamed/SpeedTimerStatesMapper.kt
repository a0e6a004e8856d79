package unnamed

/**
 * Emits states and marks them as SPEED_TIMER.
 */
internal object SpeedTimerStatesMapper : (List<State>) -> StateInteractor.StateWithSource {

    /**
     * Copies the list, so later changes to the input don't affect it.
     */
    override fun invoke(states: List<State>): StateInteractor.StateWithSource
        = StateInteractor.StateWithSource(states.toList(), StateInteractor.SourceType.SPEED_TIMER)
}
