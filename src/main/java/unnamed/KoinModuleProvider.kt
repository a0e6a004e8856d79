/*
 * Builds a Koin module whose single definition is SelectDevicePresenter, created through the
 * viewModel DSL. Each of its 24 constructor arguments is resolved with get() from the Koin graph.
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The presenter is registered with viewModel. FamilyPreferences (FamilyConnectPrefs) is defined
 * once, in FamilyModule.
 */
object KoinModuleProvider {
    /**
     * Returns a new Module on each call. ModuleDefinition serves as the module's declaration
     * block.
     */
    fun createModule(): Module = module(moduleDeclaration = ModuleDefinition)
    object ModuleDefinition : (Module) -> Unit {
        override fun invoke(module: Module) {
            module.viewModel {
                // Each get() infers its type from the constructor parameter at that position.
                // Every one must be defined in a loaded module, or resolution fails when the
                // presenter is requested.
                SelectDevicePresenter(
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                )
            }
        }
    }
}
