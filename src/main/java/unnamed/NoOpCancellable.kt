/*
 * Provides a single shared cancellation handle whose cancel does nothing.
 */
package unnamed

private object NoOpCancellable : CancellationSource.Handle {
    override fun cancel() {}
}
