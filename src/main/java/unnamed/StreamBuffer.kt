package unnamed

import java.io.IOException
import java.io.InputStream

internal class StreamBuffer : DataPacket {
    var headerSize = 0
    var flags = 0
    var position = 0
    var length = 0
    var buffer : ByteArray? = null
        private set

    // Reads exactly [length] bytes from the stream into a new buffer.
    @Throws(IOException::class)
    fun loadFrom(inputStream: InputStream) {
        // Each call replaces the previous buffer; length must be set first and not negative.
        buffer = ByteArray(length)
        inputStream.readFully(buffer!!, length)
    }
}
