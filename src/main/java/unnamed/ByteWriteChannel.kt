/*
 * Extension functions on eo8 that copy a whole source (an fn0, a byte array or a ByteBuffer range)
 * in chunks into buffers obtained from aad.d, then call b() once at the end, even if a copy
 * throws. Each pass caps the chunk at g() minus k() of the current buffer and passes that buffer
 * back to aad.d to get the next one.
 */
package unnamed

import java.nio.ByteBuffer

fun eo8.writeFullyFromBuffer(src: fn0, length: Int = src.k() - src.i()) {
    var buffer = aad.d(this, 1, null)
    var remaining = length
    try {
        while (true) {
            // If g() minus k() is 4 on every pass, a length of 10 copies 4, then 4, then 2, and
            // ends when remaining reaches 0.
            val rc = minOf(remaining, buffer.g() - buffer.k())
            nn0.f(buffer, src, rc)
            remaining -= rc
            if (remaining <= 0) {
                break
            }
            buffer = aad.d(this, 1, buffer)
        }
    } finally {
        this.b()
    }
}

fun eo8.writeFullyFromArray(src: ByteArray, offset: Int = 0, length: Int = src.size - offset) {
    var buffer = aad.d(this, 1, null)
    var srcOffset = offset
    var remaining = length
    try {
        while (true) {
            val rc = minOf(remaining, buffer.g() - buffer.k())
            nn0.g(buffer, src, srcOffset, rc)
            srcOffset += rc
            remaining -= rc
            if (remaining <= 0) {
                break
            }
            buffer = aad.d(this, 1, buffer)
        }
    } finally {
        this.b()
    }
}

fun eo8.writeFullyFromByteBuffer(src: ByteBuffer, offset: Int, length: Int) {
    // Widens both values so that the Long version does the copy.
    writeFullyFromByteBufferLong(src, offset.toLong(), length.toLong())
}

fun eo8.writeFullyFromByteBufferLong(src: ByteBuffer, offset: Long, length: Long) {
    var buffer = aad.d(this, 1, null)
    var srcOffset = offset
    var remaining = length
    try {
        while (true) {
            val rc = minOf(remaining, (buffer.g() - buffer.k()).toLong())
            wj7.d(src, buffer.h(), srcOffset, rc, buffer.k())
            buffer.a(rc.toInt())
            srcOffset += rc
            remaining -= rc
            if (remaining <= 0) {
                break
            }
            buffer = aad.d(this, 1, buffer)
        }
    } finally {
        this.b()
    }
}
