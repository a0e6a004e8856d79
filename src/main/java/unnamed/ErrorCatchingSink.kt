/*
 * Forwards writes, flushes and closes to an okio sink but passes any IOException to onException
 * instead of throwing it. After the first failure, writes consume their bytes without reaching the
 * delegate.
 */
package unnamed

import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

class ErrorCatchingSink(delegate: Sink, private val onException: (IOException) -> Unit) :
    ForwardingSink(delegate) {

    /**
     * Never cleared, and only write checks it: flush and close still reach the delegate after a
     * failure.
     */
    private var failed = false

    override fun close() {
        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun flush() {
        try {
            super.flush()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // After a failure, further writes are discarded.
            source.skip(byteCount)
            return
        }

        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }
}
