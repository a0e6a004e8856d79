package unnamed

import io.reactivex.Maybe
import io.reactivex.MaybeSource

/**
 * Looks up a state by producer id inside a list of states.
 */
internal class FindStateById(private val id: String) :
    (List<MovementStatus>) -> MaybeSource<out MovementStatus> {

    override fun invoke(states: List<MovementStatus>): MaybeSource<out MovementStatus> {
        // Uses the first match when several states share the id; without a match, Maybe.empty() is used.
        val state = states.firstOrNull { it.producerId == id }
        return if (state == null) Maybe.empty() else Maybe.just(state)
    }
}
