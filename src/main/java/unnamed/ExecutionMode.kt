package unnamed

/** What ActionUnparallelizer does with a call made while another action runs. */
enum class ExecutionMode {
    /** Runs after the running action. */
    SCHEDULE,

    /** Takes the running action's result instead of running. */
    IGNORE_IF_ALREADY_STARTED,
}
