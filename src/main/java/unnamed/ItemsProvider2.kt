/*
 * Assembles the app's Koin module list: the fixed modules in a set order, one DI module built with
 * the given forceUpdateChildrenSync callback, then whatever AppModules5.modules() adds at the end.
 */
package unnamed

import org.koin.core.module.Module as KoinModule

object ItemsProvider2 {
    fun createItems(forceUpdateChildrenSync: () -> Unit): List<KoinModule> {
        return listOf(
            CoreModule.createModule(),
            BaseModule.createModule(),
            CommonModule.createModule(),
            AppModule2.createModule(),
            SharedModule.createModule(),
            DomainModule.createModule(),
            DataModule.createModule(),
            AppDiModule.createDiModule(forceUpdateChildrenSync),
        ) + AppModules5.modules()
    }
}
