/*
 * Registers a single ProductsRepositoryImpl, built from nine injected dependencies, under three
 * interfaces so all three resolve to the same instance.
 */
package unnamed

import org.koin.dsl.binds
import org.koin.dsl.module

fun childStatusModule() = module {
    single {
        ProductsRepositoryImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    } binds arrayOf(ProductsRepository::class, ProductsLifecycle::class, ProductsRefresher::class)
}
