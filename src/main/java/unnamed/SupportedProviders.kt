/*
 * Returns the four Koin modules, each built by its holder's createModule, as one list.
 */
package unnamed

import org.koin.core.module.Module as KoinModule

object SupportedProviders {

    fun getProviders(): List<KoinModule> = listOf(
        ViewModelModule2.createModule(),
        ServiceModule.createModule(),
        StorageModule.createModule(),
        AppModuleHolder.createModule(),
    )
}
