/*
 * Supplies InstancePool with heap ByteBuffers of one fixed size, resets them for reuse and rejects
 * any of another size or any direct buffer.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

class ByteBufferPool(capacity: Int = 2000, private val bufferSize: Int = 4096) : InstancePool<ByteBuffer>(capacity) {

    override fun resetInstance(instance: ByteBuffer): ByteBuffer {
        instance.clear()
        // clear() leaves the byte order as it was, so big-endian is restored for the next user.
        instance.order(ByteOrder.BIG_ENDIAN)
        return instance
    }

    override fun createInstance() = ByteBuffer.allocate(bufferSize)

    override fun validateInstance(instance: ByteBuffer) {
        check(instance.capacity() == bufferSize)
        check(!instance.isDirect)
    }
}
