package unnamed

/**
 * Looks up a state by producer id inside a list of states.
 */
internal class FindStateById(private val id: String) :
    (List<State>) -> oc7<out State> {

    override fun invoke(states: List<State>): oc7<out State> {
        // Uses the first match when several states share the id; without a match, sb7.l() is used.
        val state = states.firstOrNull { it.producerId == id }
        return if (state == null) sb7.l() else sb7.r(state)
    }
}
