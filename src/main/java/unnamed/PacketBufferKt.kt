package unnamed

import java.io.EOFException
import java.nio.ByteBuffer

/**
 * Copies available bytes into [dst] until it is full or no more data can be read.
 * @return [copied] plus the number of bytes copied
 */
private fun jr0.copyAvailable(dst: ByteBuffer, copied: Int): Int {
    var result = copied

    while (dst.hasRemaining()) {
        // A null from R(1) ends the copy with the count so far.
        val view = R(1) ?: break
        val viewSize = view.k() - view.i()

        // When dst cannot take the whole view, only dst.remaining() bytes are copied and the loop
        // returns at once.
        if (dst.remaining() < viewSize) {
            val length = dst.remaining()
            on0.c(view, dst, length)

            f0(view.i())
            return result + length
        }

        on0.c(view, dst, viewSize)
        e0(view)
        result += viewSize
    }

    return result
}

fun jr0.readAvailable(dst: ByteBuffer): Int = copyAvailable(dst, 0)

fun jr0.readFully(dst: ByteBuffer): Int {
    val copied = copyAvailable(dst, 0)
    // Bytes already copied stay in dst when this throws.
    if (dst.hasRemaining()) {
        throw EOFException("Not enough data in packet to fill buffer: ${dst.remaining()} more bytes required")
    }

    return copied
}
