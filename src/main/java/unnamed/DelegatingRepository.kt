package unnamed

/**
 * Deeplink targets registered under an action name by features at run time; a push naming such an
 * action opens the registered target. Actions nobody registered are left to the CacheStore,
 * which builds targets from the name and its parameters.
 */
class DelegatingRepository(private val cacheStore: CacheStore) {

    private val registered = java.util.concurrent.ConcurrentHashMap<String, SerializableMarker>()

    fun register(action: String, target: SerializableMarker) {
        registered[action] = target
    }

    fun findAction(action: String): SerializableMarker? = registered[action]
}
