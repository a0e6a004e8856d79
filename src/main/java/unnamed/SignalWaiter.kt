/*
 * Lets a coroutine suspend in await until signal is called; the flag then stays set, so every
 * later await returns at once, and signal resumes any stored continuation.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SignalWaiter {
    private val signaled: AtomicBoolean = AtomicBoolean(false)
    private var continuation: Continuation<Unit>? = null

    suspend fun await() {
        if (signaled.get()) {
            return
        }
        suspendCoroutine<Unit> { cont ->
            val resumeNow = synchronized(this@SignalWaiter) {
                if (signaled.get()) {
                    true
                } else {
                    continuation = cont
                    false
                }
            }
            if (resumeNow) {
                cont.resume(Unit)
            }
        }
    }

    fun signal() {
        val cont = synchronized(this) {
            signaled.set(true)
            val stored = continuation
            continuation = null
            stored
        }
        cont?.resume(Unit)
    }
}
