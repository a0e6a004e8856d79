/*
 * Holds the WorkManager log tag and the SQLite companion-file suffixes used alongside database
 * paths.
 */
package unnamed

import androidx.work.Logger

internal object WorkDatabasePaths {
    val tag: String = Logger.tagWithPrefix("WrkDbPathHelper")

    val suffixes: Array<String> = arrayOf("-journal", "-shm", "-wal")
}
