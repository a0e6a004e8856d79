/*
 * Copies an in-memory ByteBuffer into an okio Buffer and returns it as a memory-sourced result
 * with no MIME type. The nested factory creates one fetcher for each buffer and request.
 */
package unnamed

import java.nio.ByteBuffer

import okio.Buffer

public class ByteBufferFetcher(
    private val buffer: ByteBuffer,
    private val options: RequestContext,
) : Fetcher {
    public override suspend fun fetch(): FetchResult? {
        val source = Buffer()
        // Writing consumes the buffer's bytes. The reset in finally lets the same buffer be read
        // again, even after a failed copy.
        try {
            source.write(buffer)
        } finally {
            // Rewind the ByteBuffer to position 0.
            buffer.position(0)
        }

        return DiskFetchResult(
            source = createSource(source, options.diskCache()),
            mimeType = null,
            dataSource = DataSource2.MEMORY,
        )
    }

    public class ByteBufferFetcherFactory : Fetcher.Factory<ByteBuffer> {
        public override fun create(
            data: ByteBuffer,
            options: RequestContext,
            imageLoader: ImageLoader,
        ): Fetcher = ByteBufferFetcher(data, options)
    }
}
