/*
 * Koin module that creates a new ErrorViewModel for each request and one shared ErrorScreenRouter,
 * also resolvable as ErrorScreenNavigator.
 */
package unnamed

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun createViewModelModule(): Module = module {
    factory {
        ErrorViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }

    single {
        ErrorScreenRouter(get())
    } bind ErrorScreenNavigator::class
}
