package org.nordatra.mvi.state

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.StateFlow

/**
 * A screen's state as its view model holds it: the screen collects it, the view model sets it.
 * It is kept in the view model's [SavedStateHandle] under [key], so it outlives the process.
 */
class ViewStateHolder<T> private constructor(
    private val handle: SavedStateHandle,
    private val key: String,
    private val flow: StateFlow<T>,
) : StateFlow<T> by flow {

    constructor(handle: SavedStateHandle, key: String, initial: T) : this(handle, key, handle.getStateFlow(key, initial))

    override var value: T
        get() = flow.value
        set(newValue) {
            handle[key] = newValue
        }

    /** Sets the state to [transform] of the current one. */
    fun update(transform: (T) -> T) {
        value = transform(value)
    }

    /** Sets the state to [newValue]. */
    fun update(newValue: T) {
        value = newValue
    }
}
