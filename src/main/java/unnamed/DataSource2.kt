/*
 * Lists four possible origins of loaded data, from memory cache to network.
 */
package unnamed

enum class DataSource {
    MEMORY_CACHE,

    MEMORY,

    DISK,

    NETWORK,
}
