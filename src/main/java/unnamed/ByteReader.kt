package unnamed

import java.nio.ByteBuffer

/**
 * Reads bytes from a channel. Reading operations suspend until the requested content is available.
 */
interface ByteReader {

    companion object {

        /**
         * The default lazy is synchronized, so createChannel and configure run only once, on the
         * first read of instance. No caller gets the channel before configure has run.
         */
        private val channelLazy = lazy {
            val channel = createChannel()
            channel.configure()
            channel
        }

        /**
         * Every read returns that same configured channel.
         */
        val instance: ByteReader
            get() = channelLazy.value
    }

    /**
     * Reads a packet of [size] bytes.
     */
    suspend fun readPacket(size: Int): ByteReadPacket

    /**
     * Reads the remaining bytes, at most [limit] bytes.
     */
    suspend fun readRemaining(limit: Long = Long.MAX_VALUE): ByteReadPacket

    /**
     * Discards at most [max] bytes and returns the number of bytes discarded.
     */
    suspend fun discard(max: Long): Long

    /**
     * Reads UTF-8 text into [out], reading no further than [limit].
     */
    suspend fun <A : Appendable> readUtf8To(out: A, limit: Int): Boolean

    /**
     * Reads up to [length] bytes into [dst] starting at [offset].
     *
     * @return number of bytes copied
     */
    suspend fun readAvailable(dst: ByteArray, offset: Int, length: Int): Int

    /**
     * Suspends the current coroutine until content is available for reading.
     */
    suspend fun awaitContent()

    /**
     * Reads a single byte.
     */
    suspend fun readByte(): Byte

    /**
     * Copies between [min] and [max] bytes into [destination] and returns the number of bytes copied.
     */
    suspend fun readDirect(destination: ByteBuffer, destinationOffset: Long, offset: Long, min: Long, max: Long): Long

    suspend fun readInto(dst: ByteBuffer): Int

    /**
     * Reads available bytes into [dst] and returns their count.
     */
    suspend fun readTo(dst: Buffer2): Int

    val isEmpty: Boolean

    val availableForRead: Int

    // The error the channel was closed with, if any.
    fun closedCause(): Throwable?

    val isClosedForRead: Boolean

    /**
     * Cancels the channel with the specified [cause].
     */
    public fun cancel(cause: Throwable?): Boolean

    /**
     * Executes [visitor] within a [ReadSession] and returns its result.
     */
    @ReadSessionApi
    public suspend fun <R> readSession(visitor: suspend ReadSession.() -> R): R
}
