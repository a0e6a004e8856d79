/*
 * Forwards reads, skips and close to the wrapped stream; available() stays large until any read
 * returns -1, then reports zero.
 */
package unnamed

import java.io.InputStream

private class BoundedInputStream(private val delegate: InputStream) : InputStream() {
	// Reports a large byte count until the delegate signals end of stream.
	private var remaining = 1073741824

	override fun read(): Int = checkEndOfStream(delegate.read())
	override fun read(b: ByteArray): Int = checkEndOfStream(delegate.read(b))
	override fun read(b: ByteArray, off: Int, len: Int): Int = checkEndOfStream(delegate.read(b, off, len))

	private fun checkEndOfStream(i: Int): Int {
		// Only the -1 end marker zeroes the count; zero-byte reads leave it unchanged.
		if (i == -1) remaining = 0
		return i
	}

	override fun available(): Int = remaining

	override fun close() {
		delegate.close()
	}

	override fun skip(n: Long): Long = delegate.skip(n)
}
