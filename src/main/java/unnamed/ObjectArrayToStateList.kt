package unnamed

/**
 * Converts a generic array to a typed list of states.
 */
internal object ObjectArrayToStateList : (Array<Any>) -> List<State> {

    override fun invoke(states: Array<Any>): List<State> {
        // Throws ClassCastException if any element is not a State.
        return states.map { it as State }
    }
}
