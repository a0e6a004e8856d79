package unnamed

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner

/**
 * Provides a composable function to handle back button presses, with an optional `enabled` parameter
 * and a required `onBack` callback.
 *
 * @param enabled Whether the back handling is enabled. Defaults to `true`.
 * @param onBack The function to be executed when the back button is pressed.
 */
@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    // Use "rememberUpdatedState" to ensure the current "onBack" function is used,
    // even if it changes over time.
    val currentOnBack by rememberUpdatedState(onBack)

    // Create a BackPressedCallback object and remember it, so that it's only created once.
    // Pass in the enabled parameter to determine whether the back handling is enabled.
    val backCallback = remember { BackPressedCallback(enabled) { currentOnBack() } }

    // Use SideEffect to set the enabled parameter of the backCallback object to match the enabled parameter.
    SideEffect { backCallback.isEnabled = enabled }

    // Get the dispatcher from LocalOnBackPressedDispatcherOwner, or throw an exception if no owner is provided.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        ?: error("No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner")

    // Get the current lifecycle owner from LocalLifecycleOwner.
    val lifecycleOwner = LocalLifecycleOwner.current

    // Use "DisposableEffect" to register the back callback whenever the lifecycle owner or dispatcher changes,
    // and remove it when the DisposableEffect is disposed.
    DisposableEffect(lifecycleOwner, backDispatcher) {
        // Tying the callback to lifecycleOwner means it only receives back presses while that
        // lifecycle is at least STARTED, and it is removed on DESTROYED. Callbacks added later run
        // before earlier ones.
        backDispatcher.addCallback(lifecycleOwner, backCallback)
        // Disposed when the composable leaves composition or either key changes, which removes the
        // old registration before the same callback is added again.
        BackCallbackDisposable(backCallback)
    }
}
