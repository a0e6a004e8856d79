/*
 * Bundles a socket with its input reader and output writer.
 */
package unnamed

internal class SocketStreams(val socket: TrackingView, val input: ByteReader, val output: ByteChannelWriter)
