/*
 * Encrypts or decrypts a ByteSource through the given Cipher and collects the result in a
 * BytePacketBuilder, which is returned as a packet. An input buffer from the shared pool is
 * filled, passed through cipher.update into an output buffer, written to the builder, then
 * compacted. The output buffer comes from a file-level pool. If one chunk needs more room than it
 * has, a heap buffer replaces it and poolBuffer stops it being recycled. Once input is exhausted,
 * doFinal flushes any remaining block.
 */
package unnamed

import java.nio.ByteBuffer
import javax.crypto.Cipher

private val bufferPool = ByteBufferPool(objectSize = 128, bufferSize = 65536)

/**
 * The header lambda runs on the builder before any cipher output, so its bytes come first and are
 * not passed through the cipher.
 */
fun ByteSource.transformStream(cipher: Cipher, header: BytePacketBuilder.() -> Unit = {}): ByteSource {
    val buffer = BufferPoolProvider.pool().borrow()
    var cipherBuffer = bufferPool.borrow()
    var poolBuffer = true
    try {
        return BytePacketBuilder().run {
            try {
                buffer.clear()
                header()
                while (true) {
                    // A count of -1 means the source has ended. Reading is skipped while bytes
                    // left over from compact still fill the buffer.
                    val count = if (buffer.hasRemaining()) this@transformStream.readAvailable(buffer) else 0
                    buffer.flip()
                    // The loop stops only when nothing is buffered and the source has ended or is
                    // closed.
                    if (!buffer.hasRemaining() && (count == -1 || this@transformStream.isClosedForRead())) {
                        break
                    }
                    cipherBuffer.clear()
                    val outputSize = cipher.getOutputSize(buffer.remaining())
                    // Once a heap buffer replaces the pooled one, it is kept for every later
                    // chunk.
                    if (outputSize > cipherBuffer.remaining()) {
                        if (poolBuffer) {
                            bufferPool.recycle(cipherBuffer)
                        }
                        cipherBuffer = ByteBuffer.allocate(outputSize)
                        poolBuffer = false
                    }
                    cipher.update(buffer, cipherBuffer)
                    cipherBuffer.flip()
                    writeFully(cipherBuffer)
                    buffer.compact()
                }
                // Drained-state checks; their results are ignored
                buffer.hasRemaining()
                cipherBuffer.hasRemaining()
                // getOutputSize(0) estimates what doFinal may still emit, such as a padding block.
                // If it is zero, no final step is written.
                val finalBlockSize = cipher.getOutputSize(0)
                if (finalBlockSize != 0) {
                    if (finalBlockSize > cipherBuffer.capacity()) {
                        writeFully(cipher.doFinal())
                    } else {
                        cipherBuffer.clear()
                        cipher.doFinal(EmptyBytes.buffer(), cipherBuffer)
                        cipherBuffer.flip()
                        if (!cipherBuffer.hasRemaining()) {
                            writeFully(cipher.doFinal())
                        } else {
                            writeFully(cipherBuffer)
                        }
                    }
                }
                return build()
            } catch (e: Throwable) {
                // Drops the partially written output so a failure returns no packet.
                release()
                throw e
            }
        }
    } finally {
        // Runs on success and on failure. The cipher buffer goes back only if it came from
        // bufferPool.
        BufferPoolProvider.pool().recycle(buffer)
        if (poolBuffer) {
            bufferPool.recycle(cipherBuffer)
        }
    }
}
