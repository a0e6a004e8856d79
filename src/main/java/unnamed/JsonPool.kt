/*
 * Uses the system property as the pool size, or 1024*1024*2 = 2097152 when it is missing or not
 * numeric.
 */
package unnamed

internal val poolSize: Int = runCatching {
    System.getProperty("kotlinx.serialization.json.pool.size").toIntOrNull()
}.getOrNull() ?: (1024 * 1024 * 2)
