package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object ConsentViewModelModule {

    fun createModule() = module {
        // Koin creates a GeoWaitingPresenter per view model owner and resolves all five
        // dependencies from the container.
        viewModel {
            GeoWaitingPresenter(
                dependency = get(),
                toastManager = get(),
                childrenRepository1 = get(),
                childrenInteractor = get(),
                supportStarter = get()
            )
        }
    }
}
