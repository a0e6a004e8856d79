package unnamed

import org.koin.core.module.Module
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.nordatra.app.newarch.screen.debug.mvisample.SampleMviViewModel

/**
 * View models of screens; their holders join here as they come into the build:
 * unnamed/AppModules4.kt (viewModelModule: HistoryPresenter, DatePickerPresenter),
 * unnamed/ViewModelModule2.kt (PresenterViewModel).
 */
object ScreenViewModels {
    fun getViewModelModule(): Module = module {
        viewModel { SampleMviViewModel() }
        viewModel { DebugPresenter(get()) }
    }
}
