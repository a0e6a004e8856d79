/*
 * Declares the write side of a byte channel: suspending writes of bytes, shorts, arrays, buffer
 * ranges, packets and sources, plus flush, cancel and closed-state queries.
 */
package unnamed

import java.nio.ByteBuffer

interface ByteChannelWriter {

    val isClosedForWrite: Boolean

    val closeCause: Throwable?

    fun cancel(cause: Throwable?): Boolean

    suspend fun writeFully(src: ByteBuffer)

    suspend fun write(min: Int = 1, block: (ByteBuffer) -> Unit)

    suspend fun writeSource(src: ReadSource)

    fun flush()

    suspend fun writeByte(b: Byte)

    suspend fun writeShort(s: Short)

    suspend fun writeBufferRange(memory: ByteBuffer, startIndex: Int, endIndex: Int)

    suspend fun writeBytes(src: ByteArray, offset: Int, length: Int)

    suspend fun writePacket(packet: ByteSource)
}
