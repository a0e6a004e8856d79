package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Being a CoroutineContext.Element, an instance can be placed in a coroutine context and found
 * there.
 */
interface StateHolder2 <S> : CoroutineContext.Element {

    /**
     * Load holding state
     * @param context current CoroutineContext
     */
    fun loadState(context: CoroutineContext): S

    /**
     * Save holding state in context
     * @param context - current CoroutineContext
     * @param oldState - state to save
     */
    fun saveState(context: CoroutineContext, oldState: S)
}
