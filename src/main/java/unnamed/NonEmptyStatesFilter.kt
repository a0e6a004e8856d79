package unnamed

/**
 * Filters state lists down to non-empty ones.
 */
internal object NonEmptyStatesFilter : (StateInteractor.StateWithSource) -> Boolean {

    override fun invoke(stateWithSource: StateInteractor.StateWithSource): Boolean {
        // Rejects empty lists for every source type, not just some.
        return stateWithSource.states.isNotEmpty()
    }
}
