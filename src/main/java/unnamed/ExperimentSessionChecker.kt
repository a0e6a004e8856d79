package unnamed

/** Tells whether the user's session passes an experiment's session bound (the session number is at least the limit). */
interface ExperimentSessionChecker {
    fun isSessionAllowed(limit: Int): Boolean
}
