/*
 * State holder that derives coroutine contexts with one element replaced, and copies itself.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal interface ContextAwareState<S : Any> : StateHolder2<S> {
    fun withElement(overwritingElement: CoroutineContext.Element): CoroutineContext

    fun copy(): ContextAwareState<S>
}
