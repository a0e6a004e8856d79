package unnamed

import org.koin.core.module.Module

internal object DataModuleBuilder : (Module) -> Unit {

    override fun invoke(module: Module) {
        // single: one shared instance per Koin container, created on first request.
        module.single<ConsentExperiment> {
            ConsentExperiment(
                preferences = get(),
                checker = get()
            )
        }

        // factory: every injection gets a new instance.
        module.factory<SubscriptionBannerFactory> {
            SubscriptionBannerFactory(
                preferences = get(),
                resources = get()
            )
        }
    }
}
