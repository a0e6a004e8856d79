package unnamed

import java.io.File
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath
import okio.buffer

/**
 * Image source backed by a [BufferedSource]. The first time a file is requested, the source is
 * copied into a temporary file inside the directory returned by the cache directory provider,
 * and later reads come from that file.
 */
class CacheBackedSource(
    source: BufferedSource,
    cacheDirectoryProvider: () -> File,
    private val metadata: yi5.a?) : yi5() {

    private var source: BufferedSource? = source

    private var cacheDirectoryProvider: (() -> File)? = cacheDirectoryProvider

    private var cachedPath: Path? = null

    private var closed = false

    private fun checkNotClosed() {
        check(!closed) { "closed" }
    }

    private fun createCacheFile(): Path {
        val directory = this.cacheDirectoryProvider!!()
        check(directory.isDirectory) { "cacheDirectory must be a directory." }
        return File.createTempFile("tmp", null, directory).toOkioPath()
    }

    @Synchronized
    override fun a(): Path {
        checkNotClosed()

        cachedPath?.let { return it }
        val path = createCacheFile()

        fileSystem.sink(path).buffer().use { sink ->
            sink.writeAll(this.source!!)
        }

        // Swap in the cache result.
        source = null
        cachedPath = path
        cacheDirectoryProvider = null

        return path
    }

    @Synchronized
    override fun b(): Path? {
        checkNotClosed()
        return cachedPath
    }

    @Synchronized
    override fun close() {
        // Closed is set first, so later calls fail with IllegalStateException. Any cache file is
        // deleted.
        closed = true
        source?.let { ConfigUtils.closeQuietly(it) }
        cachedPath?.let { fileSystem.delete(it) }
    }

    override fun f(): yi5.a? = metadata

    @Synchronized
    override fun g(): BufferedSource {
        checkNotClosed()

        // Before a() this is the original source. After it, a source over the cached file is
        // opened once and reused.
        source?.let { return it }

        return fileSystem.source(cachedPath!!).buffer().also {
            source = it
        }
    }

    val fileSystem: FileSystem
        get() = FileSystem.SYSTEM
}
