/*
 * XORs this buffer's remaining bytes in place with the other buffer's remaining bytes, cycling the
 * other as a repeating key. Slices and absolute indexes leave both buffers' positions unchanged.
 */
package unnamed

import java.nio.ByteBuffer

internal fun ByteBuffer.xorInPlace(other: ByteBuffer) {
	val buffer = this.slice()
	val otherBuffer = other.slice()
	val otherSize = otherBuffer.remaining()
	val size = buffer.remaining()
	for (index in 0 until size) {
		val value = buffer.get(index)
		// The key wraps around, so with a 3-byte key the byte at index 4 uses key byte 1.
		val key = otherBuffer.get(index % otherSize)
		val result = (value.toInt().xor(key.toInt()).toByte())
		buffer.put(index, result)
	}
}
