/*
 * Wraps a Koin instance with a string-keyed property map from KoinHolder.safeHashMap.
 */
package unnamed

class ServiceRegistry (private val _koin: Koin) {
    private val properties: Map<String, Any> = KoinHolder.safeHashMap()
}
