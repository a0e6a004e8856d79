/*
 * Defines a string-keyed cache whose entries are read through snapshots and written through
 * editors, each exposing separate data and metadata paths. A snapshot can open an editor and an
 * editor can open a snapshot, so callers can switch between reading and writing one entry. The
 * builder needs a directory, and it fixes the cache's byte limit from the disk's capacity when
 * build is called.
 */
package unnamed

import android.os.StatFs
import java.io.Closeable
import java.io.File
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath

interface DiskCache {

  fun openSnapshot(key: String): Snapshot?

  fun openEditor(key: String): Editor?

  fun getFileSystem(): FileSystem

  interface Snapshot : Closeable {
    fun getData(): Path

    fun getMetadata(): Path

    fun openEditor(): Editor?
  }

  interface Editor {
    fun getData(): Path

    fun getMetadata(): Path

    fun openSnapshot(): Snapshot?

    fun abort()
  }

  class Builder {
    private var fileSystem: FileSystem = FileSystem.SYSTEM
    private var directory: Path? = null
    private var dispatcher: Dispatcher = Presets.getSecondary()
    private var maxSizePercent: Double = 0.02
    private var maxSize: Long = 262144000L
    private var minSize: Long = 10485760L
    private var fallbackSize: Long = 0

    fun setDirectory(path: Path): Builder =
      apply { this.directory = path }

    fun setDirectory(file: File): Builder =
      setDirectory(file.toOkioPath())

    fun build(): DiskCache {
      // Throws IllegalStateException if neither setDirectory overload was called.
      val directory = checkNotNull(directory) { "directory == null" }

      val calculatedSize = when {
        // Size as a share of the disk's space, kept between the min and max sizes
        maxSizePercent > 0.0 -> {
          try {
            val stat = StatFs(directory.toFile().apply { mkdir() }.absolutePath)
            // For example, 1,000,000 blocks of 4096 bytes give 0.02 × 4,096,000,000 = 81,920,000
            // bytes, which lies between minSize and maxSize and is kept.
            val size = maxSizePercent * stat.blockCountLong * stat.blockSizeLong

            size.toLong().coerceIn(minSize, maxSize)
          } catch (e: Exception) {
            // Any failure, such as StatFs rejecting the path, falls back to the lower bound.
            minSize
          }
        }
        else -> fallbackSize
      }

      return DiskCacheImpl(
        maxSize = calculatedSize,
        directory = directory,
        fileSystem = fileSystem,
        dispatcher = dispatcher,
      )
    }
  }
}
