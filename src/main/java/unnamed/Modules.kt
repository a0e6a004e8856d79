/*
 * Builds a Koin module with two root-scope factory definitions. Each is a constructor lambda whose
 * arguments are resolved through get(), wrapped in a factory BeanDefinition, indexed by its
 * primary type and finalized with no options.
 */
package unnamed

import org.koin.core.module.Module as KoinModule
import org.koin.dsl.module as buildModule
import org.koin.core.definition.BeanDefinition

// Registers the view model and the builder it depends on as factories in the root scope.
fun createModule(): KoinModule =
    buildModule {
        // The eight get() calls resolve constructor arguments by inferred type, so each type must
        // be registered elsewhere.
        val viewModelDefinition: KoinScope.(KoinParameters) -> UpgradeFullViewModel = {
            UpgradeFullViewModel(get(), get(), get(), get(), get(), get(), get(), get())
        }
        // Factory kind yields a new instance on every resolution, with no caching.
        val kind = Kind.Factory
        val viewModelFactory = FactoryInstanceFactory(
            BeanDefinition(
                ScopeRegistry.rootScopeQualifier,
                UpgradeFullViewModel::class,
                null,
                viewModelDefinition,
                kind,
                emptyList(),
            )
        )
        // Registers the factory under UpgradeFullViewModel so resolving that type finds it.
        indexPrimaryType(viewModelFactory)
        KoinDefinition(this, viewModelFactory).onOptions(null)

        // Built like the view model definition, with five dependencies resolved by type.
        val paywallBuilderDefinition: KoinScope.(KoinParameters) -> PaywallBuilder = {
            PaywallBuilder(get(), get(), get(), get(), get())
        }
        val paywallBuilderFactory = FactoryInstanceFactory(
            BeanDefinition(
                ScopeRegistry.rootScopeQualifier,
                PaywallBuilder::class,
                null,
                paywallBuilderDefinition,
                kind,
                emptyList(),
            )
        )
        indexPrimaryType(paywallBuilderFactory)
        KoinDefinition(this, paywallBuilderFactory).onOptions(null)
    }
