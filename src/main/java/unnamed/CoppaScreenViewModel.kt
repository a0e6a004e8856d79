package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * The view model of a Compose screen from App's graph, kept by the screen's host (its fragment),
 * as koin-androidx-compose's koinViewModel gives it.
 */
@OptIn(KoinInternalApi::class)
@Composable
inline fun <reified T : ViewModel> screenViewModel(noinline parameters: ParametersDefinition? = null): T {
    val owner = checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner()) { "No view model owner for ${T::class.simpleName}" }
    return remember(owner) {
        resolveViewModel(
            T::class,
            owner.viewModelStore,
            extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty,
            scope = GlobalContext.get().scopeRegistry.rootScope,
            parameters = parameters
        )
    }
}
