package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlin.properties.ReadOnlyProperty
import org.nordatra.mvi.state.ViewStateHolder

/**
 * Every read returns the same holder, created once with initValue when the delegate is built.
 */
fun <State> SavedStateHandle.savedState(initValue: State): ReadOnlyProperty<Any?, ViewStateHolder<State>> {
    val holder = ViewStateHolder(this, getStateFlow("SAVED_STATE_HANDLE_KEY", initValue))
    return ReadOnlyProperty { _, _ -> holder }
}

/** The view model's screen state kept in [savedStateHandle], as [SavedStateHandle.savedState]. */
fun <State> ViewModel.savedState(savedStateHandle: SavedStateHandle, initValue: State) =
    savedStateHandle.savedState(initValue)

/** The view model's screen state under the name most screens' view models use, as [savedState]. */
fun <State> ViewModel.viewState(savedStateHandle: SavedStateHandle, initValue: State) =
    savedStateHandle.savedState(initValue)

/** The screen state kept in this handle, as [SavedStateHandle.savedState]. */
fun <State> SavedStateHandle.viewStateHolder(initValue: State) = savedState(initValue)
