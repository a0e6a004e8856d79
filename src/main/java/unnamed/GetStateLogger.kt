package unnamed

/**
 * Small helper that logs the retrieved single state for traceability.
 */
internal class GetStateLogger(private val key: String) : (State) -> Unit {

    override fun invoke(state: State) {
        // Only logs; the state is neither changed nor passed on.
        Logger.tag("StateInteractor").log("Get by $key - $state")
    }
}
