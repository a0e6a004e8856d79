/*
 * Gives Compose code a ViewModelStoreOwner. current() returns an owner provided through the
 * composition local. When none is provided, it falls back to findViewTreeViewModelStoreOwner.
 * provides() builds the value that CompositionLocalProvider takes to supply an owner.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.compositionLocalOf
import androidx.lifecycle.ViewModelStoreOwner

object ViewModelStoreOwnerProvider {
    /**
     * The default is null, so current() relies on the fallback when no ancestor supplies an owner.
     */
    private val LocalStoreOwner = compositionLocalOf<ViewModelStoreOwner?> { null }

    @Composable
    fun current(): ViewModelStoreOwner? {
        return LocalStoreOwner.current ?: findViewTreeViewModelStoreOwner()
    }

    fun provides(viewModelStoreOwner: ViewModelStoreOwner): ProvidedValue<ViewModelStoreOwner?> {
        return LocalStoreOwner.provides(viewModelStoreOwner)
    }
}
