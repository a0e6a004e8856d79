/*
 * Builds a Koin module that registers ScreenViewModel, whose constructor dependencies Koin
 * resolves through viewModelOf.
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.dsl.module

object ViewModelModule {

    fun createModule(): Module = module {
        viewModelOf(::ScreenViewModel)
    }
}
