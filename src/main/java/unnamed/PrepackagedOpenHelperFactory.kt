/*
 * Wraps another open-helper factory. Each helper it creates is an SQLiteCopyOpenHelper that gets
 * the stored copy sources (asset path, file, stream provider), the callback's schema version, and
 * a helper the delegate builds for the same configuration.
 */
package unnamed

import java.io.File
import java.io.InputStream
import java.util.concurrent.Callable

class PrepackagedOpenHelperFactory(
    private val mCopyFromAssetPath: String?,
    private val mCopyFromFile:File?,
    private val mCopyFromInputStream: Callable<InputStream>?,
    private val mDelegate: SupportSQLiteOpenHelper.Factory
) : SupportSQLiteOpenHelper.Factory {

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        return SQLiteCopyOpenHelper(
            configuration.context,
            this.mCopyFromAssetPath,
            this.mCopyFromFile,
            mCopyFromInputStream,
            configuration.callback.version,
            mDelegate.create(configuration)
        )

    }

}
