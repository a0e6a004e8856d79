package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module as KoinModule
import org.koin.dsl.module as buildModule

/**
 * The presenter is registered with viewModel. FamilyPreferences (FamilyConnectPrefs) is defined
 * once, in FamilyModule.
 */
object KoinModuleProvider {
    fun createModule(): KoinModule = buildModule(moduleDeclaration = ModuleDefinition)
    object ModuleDefinition : (KoinModule) -> Unit {
        override fun invoke(module: KoinModule) {
            module.viewModel {
                // Each get() resolves one constructor argument by its type, so the number of get()
                // calls must match the constructor's parameter count.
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
