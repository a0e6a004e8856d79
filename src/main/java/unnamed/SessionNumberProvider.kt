package unnamed

/** The number of the app's current session (App.sessionNumber), which web pages are told. */
interface SessionNumberProvider {
    val sessionNumber: Int
}
