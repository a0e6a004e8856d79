/*
 * Registers PresenterViewModel with Koin as an unqualified view model whose instances
 * ViewModelDefinition builds from the supplied parameters.
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Koin module config for view models
 */
internal object ViewModelModuleInit : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.viewModel(
            qualifier = null,
            definition = ViewModelDefinition
        )
    }
}
