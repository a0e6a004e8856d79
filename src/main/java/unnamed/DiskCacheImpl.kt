/*
 * Maps string keys to entries of a journaled disk cache, where each entry holds exactly two files:
 * metadata and data. Keys are hashed before they reach the journal. Editors and snapshots from the
 * journal are wrapped in EditorImpl and SnapshotImpl, which can be turned into each other, so a
 * caller can move between reading and writing one entry.
 */
package unnamed

import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

internal class DiskCacheImpl(
    val maxSize: Long,
    val directory: Path,
    private val fileSystem: FileSystem,
    dispatcher: CoroutineDispatcher
) : DiskCache {

    /**
     * valueCount must equal the number of file indices used by the editor and snapshot wrappers,
     * here 0 and 1.
     */
    private val journal = JournaledDiskCache(
        fileSystem = fileSystem,
        directory = directory,
        appVersion = DISK_CACHE_VERSION,
        valueCount = ENTRY_COUNT,
        maxSize = maxSize,
        cleanupDispatcher = dispatcher
    )

    override fun getFileSystem(): FileSystem = fileSystem

    /**
     * Returns null when the journal returns no editor for the hashed key.
     */
    override fun openEditor(key: String): DiskCache.Editor? = journal.edit(key.keyHash())
        ?.let(DiskCacheImpl::EditorImpl)

    override fun openSnapshot(key: String): DiskCache.Snapshot? = journal.get(key.keyHash())
        ?.let(DiskCacheImpl::SnapshotImpl)

    /**
     * SHA-256 in hex always gives 64 lowercase hex characters, so a key of any length or character
     * set becomes a fixed-size journal key.
     */
    private fun String.keyHash() = encodeUtf8()
        .sha256()
        .hex()

    private class EditorImpl(
        private val lruEditor: JournaledDiskCache.Editor
    ) : DiskCache.Editor {

        override fun getMetadata(): Path = lruEditor.file(METADATA_INDEX)

        override fun getData(): Path = lruEditor.file(DATA_INDEX)

        override fun abort() = lruEditor.abort()

        override fun openSnapshot(): DiskCache.Snapshot? = lruEditor.openSnapshot()?.let(DiskCacheImpl::SnapshotImpl)
    }

    private class SnapshotImpl(
        private val lruSnapshot: JournaledDiskCache.Snapshot
    ) : DiskCache.Snapshot {

        override fun getMetadata(): Path = lruSnapshot.file(METADATA_INDEX)

        override fun getData(): Path = lruSnapshot.file(DATA_INDEX)

        override fun openEditor(): DiskCache.Editor? = lruSnapshot.openEditor()
            ?.let(DiskCacheImpl::EditorImpl)

        override fun close() = lruSnapshot.close()
    }

    companion object {
        private const val METADATA_INDEX = 0
        private const val DATA_INDEX = 1
        private const val ENTRY_COUNT = 2
        private const val DISK_CACHE_VERSION = 1
    }
}
