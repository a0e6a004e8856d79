/*
 * Gives the pool base class direct ByteBuffers of one fixed size, rejects any of another capacity
 * or on the heap, and clears them on reset.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

class DirectByteBufferPool(
    capacity: Int,
    private val bufferSize: Int
) : ObjectPoolBase<ByteBuffer>(capacity) {
    override fun create(): ByteBuffer = ByteBuffer.allocateDirect(bufferSize)
    override fun validate(instance: ByteBuffer) {
        check(instance.capacity() == bufferSize)
        check(instance.isDirect)
    }

    override fun reset(instance: ByteBuffer): ByteBuffer {
        instance.clear()
        // Undoes any byte-order change made by the previous user.
        instance.order(ByteOrder.BIG_ENDIAN)
        return instance
    }
}
