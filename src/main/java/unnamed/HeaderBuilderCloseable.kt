/*
 * Closing releases the builder first, then the headers, so both can be freed with use.
 */
package unnamed

import java.io.Closeable

abstract class HeaderBuilderCloseable(
    val headers: Headers2,
    private val builder: RequestBuilder2
): Closeable {

    fun flushAndClose() {
        builder.release()
        headers.release()
    }

    override fun close() = flushAndClose()
}
