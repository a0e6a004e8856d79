/*
 * Wraps an okio Source and raises GIF frame delays below 2 to 10 as bytes stream through. read
 * tops up a private buffer from the delegate, repeatedly finds the next header, copies everything
 * through it into the sink, and patches the delay in place. Unread bytes stay in the buffer
 * between read calls.
 */
package unnamed

import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import okio.ForwardingSource
import okio.Source

class GifFixingSource(delegate: Source) : ForwardingSource(delegate) {
    private val buffer = Buffer()

    private fun readUpTo(sink: Buffer, byteCount: Long): Long {
        val result = buffer.read(sink, byteCount)
        // Buffer.read returns -1 when empty, and clamping it to 0 keeps the running total in read
        // from shrinking.
        return maxOf(0L, result)
    }

    private fun indexOf(bytes: ByteString): Long {
        var fromIndex: Long = -1L
        while (true) {
            // Scans for the header's first byte past the previous hit, then confirms the full
            // header with rangeEquals. It returns -1 once that byte no longer appears.
            fromIndex = buffer.indexOf(bytes[0], fromIndex + 1)
            if (fromIndex == -1L ||
                (request(bytes.size.toLong()) && buffer.rangeEquals(fromIndex, bytes))
            ) {
                return fromIndex
            }
        }
    }

    private fun request(byteCount: Long): Boolean {
        if (buffer.size >= byteCount) return true
        val missing = byteCount - buffer.size
        return delegate.read(buffer, missing) == missing
    }

    override fun read(sink: Buffer, byteCount: Long): Long {
        // A short delegate read is ignored here, and the method works with whatever arrived.
        request(byteCount)

        if (buffer.size == 0L) {
            // If the byte count is 0 and the GIF is empty, return 0, otherwise return -1.
            return if (byteCount == 0L) 0L else -1L
        }

        var result = 0L
        while (true) {
            val index = indexOf(graphicControlHeader)
            if (index == -1L) {
                break
            }

            result += readUpTo(sink, index + 4)

            // Rewrites a frame delay below 2 (little-endian in bytes 1-2) to 10.
            if (request(5)
                && buffer[4] == 0.toByte() // block terminator
                && (buffer[1].toInt() and 0xff) or ((buffer[2].toInt() and 0xff) shl 8) < 2
            ) {
                // After the copy, buffer[0] follows the header. Delay bytes 01 00 give 1, which is
                // below 2, so this writes buffer[0], 0x0A, 0x00 and skips three bytes, for a delay
                // of 10.
                sink.writeByte(buffer[0].toInt())
                sink.writeByte(0xa)
                sink.writeByte(0)
                buffer.skip(3)
            }
        }

        if (result < byteCount) result += readUpTo(sink, byteCount - result)
        // Zero copied bytes is reported as -1, end of stream.
        return if (result == 0L) -1L else result
    }

    private companion object {
        private val graphicControlHeader = "0021F904".decodeHex()
    }
}
