/*
 * Wraps each open helper built by the delegate factory in an AutoClosingOpenHelper that shares one
 * autoCloser.
 */
package unnamed

internal class AutoClosingOpenHelperFactory(
    private val delegate: OpenHelper.Factory,
    private val autoCloser: AutoCloser
) : OpenHelper.Factory {
    override fun createOpenHelper(configuration: OpenHelper.Configuration): AutoClosingOpenHelper {
        return AutoClosingOpenHelper(delegate.createOpenHelper(configuration), autoCloser)
    }
}
