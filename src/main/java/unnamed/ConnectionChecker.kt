/*
 * Contract for a single query reporting whether a connection is currently available.
 */
package unnamed

interface ConnectionChecker {
    fun isConnected(): Boolean
}
