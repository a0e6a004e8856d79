package unnamed

/** Whether the parent's session is on: a signed-in user (the feed then asks for the statistics highlights). */
class SessionState(private val userProvider: UserProvider) {
    fun isActive(): Boolean = userProvider.get() != null
}
