/*
 * Builds a Koin module whose declarations come from ToggleModuleSetup.
 */
package unnamed

import org.koin.dsl.module

internal object ToggleModule {
    fun createModule() = module(moduleDeclaration = ToggleModuleSetup::invoke)
}
