/*
 * Bridges LiveData into Compose state. The returned State starts from the current value, or from
 * the fallback if nothing was set yet. After that, an observer tied to the lifecycle owner copies
 * each later emission into it.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

@Composable
fun <R, T : R> LiveData<T>.observeAsState(initial: R): State<R> {

    val lifecycleOwner = LocalLifecycleOwner.current

    // remember keeps one state across recompositions. The unchecked cast passes an initialized
    // value through as is, even when that value is null.
    val state = remember {
        @Suppress("UNCHECKED_CAST")
        mutableStateOf(
            if (isInitialized) value as T else initial
        )
    }

    // Keyed on the LiveData and the owner, so a change to either removes the old observer and
    // registers a new one. LiveData delivers values only while the owner is at least started.
    DisposableEffect(this, lifecycleOwner) {
        val observer = Observer<T> { value ->
            state.value = value
        }
        observe(lifecycleOwner, observer)
        onDispose {
            removeObserver(observer)
        }
    }

    return state
}
