package unnamed

/**
 * Disposes the [handle] when this continuation is cancelled.
 */
fun CancellableContinuation<*>.disposeOnCancellation(handle: DisposableHandle) =
    installCancelHandler(DisposeOnCancel(handle))

/**
 * A claimed continuation is reused only if resetStateReusable returns true; otherwise a new one
 * wraps the delegate.
 */
internal fun <T> getOrCreateCancellableContinuation(delegate: Continuation<T>): CancellableContinuation2<T> {
    // Not a dispatched continuation: always create a new one
    if (delegate !is DispatchedContinuation<*>) return CancellableContinuation2(delegate, 1)
    // Reuse the claimed continuation only if its state could be reset
    @Suppress("UNCHECKED_CAST")
    var continuation = (delegate as DispatchedContinuation<T>).claimReusableContinuation()
    continuation = continuation.takeIf { it?.resetStateReusable() == true }
    if (continuation != null) return continuation
    return CancellableContinuation2(delegate, 2)
}

/**
 * Only CancellableContinuation2 can take a cancel handler; any other implementation throws
 * UnsupportedOperationException.
 */
fun CancellableContinuation<*>.installCancelHandler(handler: CancelHandler) {
    if (this is CancellableContinuation2<*>)
        this.invokeOnCancellation(handler)
    else
        throw UnsupportedOperationException("third-party implementation of CancellableContinuation is not supported")
}
