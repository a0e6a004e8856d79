/*
 * No-op coroutine probe hooks; intercepted hands back the continuation it receives.
 */
package unnamed

import kotlin.coroutines.Continuation

public fun <T> intercepted(completion: Continuation<T>): Continuation<T> = completion

public fun probeCoroutineSuspended(frame: Continuation<*>) {
    // No-op hook.
}

public fun releaseFrame(frame: Continuation<*>) {
    // No-op hook.
}
