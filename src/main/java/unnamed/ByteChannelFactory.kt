/*
 * Builds ByteChannelImpl instances in three forms: a plain channel, a channel whose close first
 * passes its cause through exceptionMapper, and a reader over a slice of a byte array.
 */
package unnamed

import java.nio.ByteBuffer

internal fun createChannel(
    autoFlush: Boolean = false,
): Channel = ByteChannelImpl(autoFlush)

internal fun createChannelWithMapper(
    autoFlush: Boolean = false,
    exceptionMapper: (Throwable?) -> Throwable?,
): Channel = object : ByteChannelImpl(autoFlush) {
    override fun close(cause: Throwable?): Boolean = super.close(exceptionMapper(cause))
}

internal fun wrapBytes(
    content: ByteArray,
    offset: Int,
    length: Int,
): ByteReader = ByteChannelImpl(ByteBuffer.wrap(content, offset, length))
