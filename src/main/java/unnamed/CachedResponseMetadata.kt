/*
 * Captures the cache-relevant parts of an OkHttp Response (send and receive times, whether a TLS
 * handshake existed, and the headers) and stores them as newline-terminated text through okio. One
 * constructor copies these from a live Response. The other reads back exactly what writeTo emits,
 * in the same order: two timestamps, a handshake count, a header count, then one "name: value"
 * line per header. Cache-Control and Content-Type are parsed from the stored headers only on first
 * access.
 */
package unnamed

import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okio.BufferedSink
import okio.BufferedSource

/** Metadata of a cached HTTP response: timestamps, TLS flag and headers, stored line by line. */
internal class CachedResponseMetadata {

    /**
     * LazyThreadSafetyMode.NONE adds no locking, so threads racing on first access may each parse
     * the headers; the result depends only on headers either way.
     */
    val cacheControl: CacheControl by lazy(LazyThreadSafetyMode.NONE) { computeCacheControl(this) }

    val contentType: MediaType?  by lazy(LazyThreadSafetyMode.NONE) { computeContentType(this) }

    val sentRequestAtMillis: Long

    val receivedResponseAtMillis: Long

    val handshakePresent: Boolean

    val headers: Headers

    constructor(response: Response) {
        this.sentRequestAtMillis = response.sentRequestAtMillis
        this.receivedResponseAtMillis = response.receivedResponseAtMillis
        this.handshakePresent = (response.handshake != null)
        this.headers = response.headers
    }

    constructor(source: BufferedSource) {
        this.sentRequestAtMillis = source.readUtf8LineStrict().toLong()
        this.receivedResponseAtMillis = source.readUtf8LineStrict().toLong()
        // Any positive count marks a handshake, so the 1 or 0 that writeTo emits round-trips; the
        // handshake details themselves are not kept.
        val handshSize = source.readUtf8LineStrict().toInt()
        this.handshakePresent = (handshSize > 0)
        val headerLines = source.readUtf8LineStrict().toInt()
        val headersBuilder = Headers.Builder()
        for (i in 0 until headerLines) {
            // readUtf8LineStrict throws EOFException when the stream ends before a newline, so a
            // truncated entry fails construction instead of yielding partial headers.
            ConfigUtils.addHeaderLine(headersBuilder, source.readUtf8LineStrict())
        }
        headers = headersBuilder.build()
    }

    fun writeTo(sink: BufferedSink) {
        // Byte 10 is '\n', the terminator that readUtf8LineStrict expects when reading the entry
        // back.
        sink.writeDecimalLong(sentRequestAtMillis).writeByte(10)
        sink.writeDecimalLong(receivedResponseAtMillis).writeByte(10)
        sink.writeDecimalLong((if (handshakePresent) 1 else 0).toLong()).writeByte(10)

        sink.writeDecimalLong(headers.size.toLong()).writeByte(10)
        for (i in 0 until headers.size) {
            sink.writeUtf8(headers.name(i))
                .writeUtf8(": ")
                .writeUtf8(headers.value(i))
                .writeByte(10)
        }
    }

    companion object {
        private fun computeCacheControl(obj: CachedResponseMetadata): CacheControl {
            return CacheControl.parse(obj.headers)
        }

        /**
         * OkHttp header lookup ignores case; a missing or unparseable value gives null.
         */
        private fun computeContentType(obj: CachedResponseMetadata): MediaType? {
            val contentType = obj.headers["Content-Type"]

            return if (contentType != null) {
                contentType.toMediaTypeOrNull()
            } else {
                null
            }
        }
    }
}
