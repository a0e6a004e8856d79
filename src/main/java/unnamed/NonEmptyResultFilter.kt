package unnamed

/**
 * Filters state lists by checking whether the result contains at least one element.
 */
internal object NonEmptyResultFilter : (StateInteractor.StateWithSource) -> Boolean {

    override fun invoke(stateWithSource: StateInteractor.StateWithSource): Boolean {
        // Rejects empty lists for every source type, not just some.
        return stateWithSource.states.isNotEmpty()
    }
}
