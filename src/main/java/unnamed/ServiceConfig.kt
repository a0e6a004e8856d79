package unnamed

/** The accessibility service watches and blocks apps only while an account is signed in on this phone. */
class ServiceConfig(private val appStateStore: AppStateStore) {
    // A guess: the service works while an account is signed in.
    fun isEnabled(): Boolean = appStateStore.get() != null
}
