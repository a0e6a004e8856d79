/*
 * Merges Closeable with Disposable3, redeclaring dispose as abstract for implementers.
 */
package unnamed

import java.io.Closeable

interface Disposable4 : Closeable, Disposable3 {
    override fun dispose()
}
