/*
 * Lifecycle helpers: awaitStarted suspends the coroutine until the lifecycle is started, and
 * reattachObserver registers an observer again by removing and re-adding it.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Suspends until [Lifecycle.State.STARTED] is entered.
 */
suspend fun Lifecycle.awaitStarted() {
    // If the lifecycle is already started or resumed, this returns at once without adding an
    // observer.
    if (currentState.isAtLeast(Lifecycle.State.STARTED)) return
    var observer: LifecycleObserver? = null
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            observer = object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    continuation.resume(Unit)
                }
            }

            addObserver(observer!!)
        }
    } finally {
        // Runs whether onStart resumed the coroutine or it was cancelled, so the lifecycle does
        // not keep the one-shot observer.
        observer?.let { removeObserver(it) }
    }
}

/**
 * Detaches and attaches the given observer of the given [Lifecycle].
 */
fun reattachObserver(lifecycle: Lifecycle, observer: LifecycleObserver) {
    lifecycle.removeObserver(observer)
    lifecycle.addObserver(observer)
}
