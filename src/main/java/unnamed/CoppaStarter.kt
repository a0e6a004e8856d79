package unnamed

/** Starts the COPPA consent flow when the user needs it. */
interface CoppaStarter {
    fun startIfNeeded()
}
