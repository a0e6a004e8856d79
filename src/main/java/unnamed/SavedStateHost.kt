package unnamed

import androidx.savedstate.SavedStateRegistry

/**
 * A lifecycle owner that also exposes a SavedStateRegistry for saving and restoring state.
 */
interface SavedStateHost : LifecycleOwner {
    /**
     * Returns the [SavedStateRegistry] owned by this 'host'.
     *
     * @return The [SavedStateRegistry] owned by this 'host'
     */
    val savedStateRegistry: SavedStateRegistry

}
