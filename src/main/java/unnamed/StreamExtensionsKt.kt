package unnamed

import java.io.IOException
import java.io.InputStream

/**
 * Reads exactly [length] bytes from the stream into [buffer]; throws [IOException] if the stream ends first.
 */
@Throws(IOException::class)
fun InputStream.readFully(buffer: ByteArray, length: Int) {

    var offset = 0

    while (offset < length) {
        // One read may return fewer bytes than asked, so keep reading until offset reaches length.
        val read = read(buffer, offset, length - offset)

        if (read == -1) {
            throw IOException("Stream end has been reached")
        }

        offset += read
    }
}
