/*
 * Exposes a SuspendValueProvider as a CompletionFuture built by CallbackToFutureAdapter: a
 * CancellationException cancels the future, other failures fail it, and success sets value.
 */
package unnamed

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.CancellationException

fun <T> SuspendValueProvider<out T>.asListenableFuture(
    tag: Any? = "Deferred.asListenableFuture",
): CompletionFuture<T> {
    return CallbackToFutureAdapter.getFuture { completer ->

        addCompletionListener { failure ->
            if (failure != null) {
                if (failure is CancellationException) completer.setCancelled() else completer.setException(
                    failure
                )
            } else completer.set(value)
        }

        tag
    }
}
