package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun UpgradeAfterSuccessStarterScreen(
    dependencies: AppDependencies
) {
    // Resolves the starter's view model, which goes on to the upgrade paywall; the instance itself is not used here
    koinViewModel<UpgradeAfterSuccessStarterViewModel> {
        // Passes dependencies to the view model factory as a Koin parameter.
        parametersOf(dependencies)
    }
    // Only fills the screen; nothing is drawn here.
    Box(modifier = Modifier.fillMaxSize())
}
