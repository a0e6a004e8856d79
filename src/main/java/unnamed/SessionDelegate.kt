package unnamed

/** Tells whether the user's session lets an old-users experiment show. */
interface SessionDelegate {
    fun checkSession(): Boolean
}
