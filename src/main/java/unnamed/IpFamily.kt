package unnamed

/**
 * Supported Internet Protocol families
 */
enum class IpFamily {
    /**
     * Declaration order sets the ordinals, so reordering changes ordinal and compareTo results.
     */
    INET,
    INET6
}
