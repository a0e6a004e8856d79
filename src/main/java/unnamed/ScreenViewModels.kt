package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * View models of screens; their holders join here as they come into the build:
 * unnamed/AppModules4.kt (viewModelModule: HistoryPresenter, DatePickerPresenter),
 * unnamed/ViewModelModule2.kt (PresenterViewModel).
 */
object ScreenViewModels {
    fun getViewModelModule(): Module = module { }
}
