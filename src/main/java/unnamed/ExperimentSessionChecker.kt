package unnamed

/** Tells whether the user's session passes an experiment's session bound. */
interface ExperimentSessionChecker {
    fun isSessionAllowed(limit: Int): Boolean
}
