/*
 * Caches a configuration loaded lazily from storage; one lock covers reads and writes, so the
 * first read loads it once and each write updates the cache and storage together.
 */
package unnamed

internal class ConfigurationHolder(private val storage: ConfigurationStorage) {

    private var cachedConfiguration: AppConfiguration? = null
    private val lock = Object()

    var configuration: AppConfiguration
        get() = synchronized(lock) {
            cachedConfiguration
                ?: storage.loadConfiguration().also {
                    cachedConfiguration = it
                }
        }
        set(value) {
            synchronized(lock) {
                cachedConfiguration = value
                storage.saveConfiguration(value)
            }
        }

}
