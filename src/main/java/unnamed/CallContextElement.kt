/*
 * Coroutine context element carrying a further CoroutineContext, found in any context through its
 * companion key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class CallContextElement(val callContext: CoroutineContext) : CoroutineContext.Element {
    override val key: CoroutineContext.Key<*> get() = CallContextKey

    companion object CallContextKey : CoroutineContext.Key<CallContextElement>
}
