package unnamed

import unnamed.MovementStatus as State

/**
 * Converts an [Array] of states into a typed list.
 */
internal object StatesArrayToList : (Array<Any>) -> List<State> {

    override fun invoke(states: Array<Any>): List<State> {
        // Throws ClassCastException if any element is not a State.
        return states.map { it as State }
    }
}
