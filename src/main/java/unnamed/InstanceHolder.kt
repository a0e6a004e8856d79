/*
 * Holds an attached instance; closing it, as in use {}, calls dispose().
 */
package unnamed

import java.io.Closeable

internal interface InstanceHolder<T> : Closeable {
    fun attach(instance: T)
    fun getInstance(): T
    fun dispose()
    override fun close() = dispose()
}
