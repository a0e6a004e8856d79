/*
 * Builds a Koin module, not created at start, configured by ViewModelModuleInit.
 */
package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

internal object ViewModelModule2 {

    fun createModule(): Module = module(false, ViewModelModuleInit)
}
