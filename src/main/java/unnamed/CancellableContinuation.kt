/*
 * Declares a Continuation that reports whether it is active, completed or cancelled. Resuming is
 * split into tryResume and completeResume(token), with hooks for cancellation and an explicit
 * cancel.
 */
package unnamed

import kotlin.coroutines.Continuation

interface CancellableContinuation<in T> : Continuation<T> {
  val isActive: Boolean
  val isCompleted: Boolean
  val isCancelled: Boolean

  fun tryResume(
    value: T,
    idempotent: Any?,
    onCancellation: ((Throwable) -> Unit)?
  ): Any?

  fun completeResume(token: Any)

  fun j72.resumeInScope(value: T)

  fun invokeOnCancellation(handler: (Throwable?) -> Unit)

  fun completeWithHandler(value: T, onCancellation: ((Throwable) -> Unit)?)

  fun cancel(cause: Throwable? = null): Boolean
}
