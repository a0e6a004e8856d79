package unnamed

import org.koin.dsl.module

object DataModule {

    /**
     * Binds InstallReferrerTracker as one shared RepositoryImpl with three injected dependencies.
     */
    fun createModule() = module {
        single<InstallReferrerTracker> { RepositoryImpl(get(), get(), get()) }
    }
}
