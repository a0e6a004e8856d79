/*
 * Shared zero-length values: an empty byte buffer and a zero capacity.
 */
package unnamed

import java.nio.ByteBuffer

val emptyBuffer: ByteBuffer = ByteBuffer.allocate(0)

val emptyValue: BufferCapacity = BufferCapacity(0)
