package unnamed

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.routers.RoutersModule

/**
 * Definitions for routers, one of the modules App starts. Their holders join here as they come
 * into the build: routers/RoutersModule.kt. The block screen's navigator and view model have no
 * holder in the first commit and are defined here.
 */
object RouterModule {
    fun createModule(): Module = module {
        includes(RoutersModule.create())
        single { BlockAppNavigator(get(), androidContext()) }
        viewModel { BlockAppViewModel(get()) }
    }
}
