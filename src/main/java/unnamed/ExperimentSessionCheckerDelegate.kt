package unnamed

/**
 * The session checks of the old-users experiments, over the app's session number (App.sessionNumber:
 * 1 on the first start, one more on each start of the app process).
 */
class ExperimentSessionCheckerDelegate(private val sessionNumber: () -> Int) : ExperimentSessionChecker, SessionDelegate {

    /** True from the [limit]-th session on. */
    override fun isSessionAllowed(limit: Int): Boolean = sessionNumber() >= limit

    /** An old user: any session after the first. */
    override fun checkSession(): Boolean = sessionNumber() > 1
}
