/*
 * Declares NoOpCache as a CacheContract with no body of its own.
 */
package unnamed

class NoOpCache : CacheContract
