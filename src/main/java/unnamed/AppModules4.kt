/*
 * Exposes a Koin module that registers the presenter factories from ViewModelModuleBuilder.
 */
package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

object AppModules4 {

    public val viewModelModule: Module
        get() = module(moduleDeclaration = ViewModelModuleBuilder)
}
