package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal abstract class StateHolder<State : Any, Event>(initialState: State) : BaseViewModel() {

    private val state = MutableStateFlow(initialState)

    /**
     * Only subclasses can write. Setting a value equal to the current one emits nothing, because
     * the state flow conflates equal values.
     */
    protected var value: State
        get() = state.value
        set(value) {
            state.value = value
        }

    fun asStateFlow() = state.asStateFlow()

    /** The state the screen draws (written from the feed paywall's screen). */
    val viewState: StateFlow<State> = state.asStateFlow()

    /** The screen's event, handed to [handleViewEvent]. */
    fun publishEvent(event: Event) = handleViewEvent(event)

    protected abstract fun handleViewEvent(viewEvent: Event)
}
