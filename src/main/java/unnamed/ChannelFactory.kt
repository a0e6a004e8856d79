/*
 * Builds an InputProvider for a given Channel through a single factory method.
 */
package unnamed

interface ChannelFactory {
    fun createHandler(channel: Channel): InputProvider
}
