/*
 * Declares two Koin modules: dataModule applies DataModuleBuilder's bindings, while
 * DataModule.createModule binds InstallReferrerTracker to RepositoryImpl.
 */
package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

fun dataModule(): Module = module(moduleDeclaration = DataModuleBuilder)

object DataModule {

    fun createModule() = module {
        // Each get() resolves one constructor argument from the Koin graph by type.
        single<InstallReferrerTracker> { RepositoryImpl(get(), get(), get()) }
    }
}
