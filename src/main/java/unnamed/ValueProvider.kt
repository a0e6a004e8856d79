/*
 * Declares one read-only string value for implementers to expose.
 */
package unnamed

interface ValueProvider {
    val value: String
}
