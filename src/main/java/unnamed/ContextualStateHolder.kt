/*
 * Pairs a mutable value with a coroutine context; reading or writing value goes straight through
 * to the wrapped state.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class ContextualStateHolder<T>(
    private val state: MutableValue<T>,
    override val coroutineContext: CoroutineContext,
) : StateScope<T>, MutableValue<T> {
    override var value: T
        get() = state.value
        set(data) {
            state.value = data
        }
}
