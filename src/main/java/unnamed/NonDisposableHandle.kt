/*
 * Shared Disposable3 singleton whose dispose call does nothing.
 */
package unnamed

internal object NonDisposableHandle : Disposable3 {
    override fun dispose() {}
    override fun toString(): String = "NonDisposableHandle"
}
