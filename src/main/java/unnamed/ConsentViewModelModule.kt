package unnamed

import org.koin.dsl.module

object ConsentViewModelModule {

    // Its presenter (the first location's failure screen, built as FailFirstLocationPresenter) is defined by
    // FailFirstLocationModule.
    fun createModule() = module {
    }
}
