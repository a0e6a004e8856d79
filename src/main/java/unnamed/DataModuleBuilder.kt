/*
 * Registers data-layer bindings into whatever Koin module it is invoked on, which lets dataModule
 * pass it directly as the declaration lambda.
 */
package unnamed

import org.koin.core.module.Module

internal object DataModuleBuilder : (Module) -> Unit {

    override fun invoke(module: Module) {
        // single gives one shared ConsentGate for the module's lifetime.
        module.single<ConsentGate> {
            ConsentGate(
                appPreferencesProvider = get(),
                offersProvider = get()
            )
        }

        // factory builds a new SubscriptionBannerFactory on every injection.
        module.factory<SubscriptionBannerFactory> {
            SubscriptionBannerFactory(
                preferencesProvider = get(),
                resourcesProvider = get()
            )
        }
    }
}
