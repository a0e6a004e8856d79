package unnamed

import org.koin.dsl.bind
import org.koin.dsl.module

fun childStatusModule() = module {
    // One shared instance answers ProductsRepository, ProductsLifecycle and ProductsRefresher
    // lookups.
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
    }.bind<ProductsRepository>().bind<ProductsLifecycle>().bind<ProductsRefresher>()
}
