/*
 * A ReadChannel that has failed: each of its three operations throws the stored cause instead of
 * reading.
 */
package unnamed

import java.nio.ByteBuffer

internal class ThrowingReadChannel(private val cause: Throwable) : ReadChannel {
    override suspend fun awaitContent(n: Int): Boolean {
        throw cause
    }

    override fun prepareRead(skip: Int, atLeast: Int): ByteBuffer {
        throw cause
    }

    override fun discard(n: Int): Nothing {
        throw cause
    }
}
