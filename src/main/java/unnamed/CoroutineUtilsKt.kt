/*
 * Starts or resumes coroutines through their interceptor with cancellable dispatch. Any throwable
 * raised while creating or dispatching is passed as a failure to a completion continuation and
 * then rethrown to the caller.
 */
package unnamed

import kotlin.coroutines.Continuation

/**
 * The failure goes to fatalCompletion rather than to the receiver being resumed.
 */
fun Continuation<Unit>.resumeUnitCancellable(fatalCompletion: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        fatalCompletion.resumeWithFailure(e)
    }
}

fun <R> (suspend () -> R).startCoroutineCancellable(completion: Continuation<R>) {
    try {
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWithFailure(e)
    }
}

/**
 * The optional onCancellation callback is passed on to the cancellable resume together with the
 * receiver-bound coroutine.
 */
fun <R, T> (suspend (R) -> T).startCoroutineCancellableWithReceiver(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.resumeWithFailure(e)
    }
}

// Reports a failure during dispatch to the completion and then rethrows it.
private fun Continuation<*>.resumeWithFailure(e: Throwable) {
    // The completion is notified first, and the throw that follows still ends the calling start
    // function.
    resumeWith(Result.failure(e))
    throw e
}
