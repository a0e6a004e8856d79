/*
 * Builds a Koin module that provides ScreenShareGeoViewModel, resolving each of its four
 * constructor dependencies from the container.
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

fun viewModelModule(): Module = module {
    viewModel<ScreenShareGeoViewModel> {
        ScreenShareGeoViewModel(
            childReferral = get(),
            analytics = get(),
            paywallLauncher = get(),
            openingsCounter = get()
        )
    }
}
