/*
 * Declares one method that builds a k4a from a vq0 channel.
 */
package unnamed

internal interface ChannelFlowFactory {
  fun createFlow(channel: vq0): k4a
}
