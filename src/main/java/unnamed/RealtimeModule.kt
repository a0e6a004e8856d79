/*
 * Registers the realtime components with Koin: two view models, one factory and three singletons,
 * two of which also resolve as NavigationEntry or VisibilityCallback.
 */
package unnamed

import org.nordatra.support.realtime.internal.RealtimeNavigator
import org.nordatra.support.realtime.internal.RealtimeViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.createdAtStart
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

public fun realtimeModule(): Module = module {
    singleOf(::RealtimeNavigator) { bind<NavigationEntry>() }

    viewModelOf(::RealtimeViewModel)

    // Created eagerly at Koin startup rather than on first request.
    singleOf(::RealtimeBleOffersController) { createdAtStart() }

    // A new instance per injection.
    factoryOf(::RealtimeResources)

    viewModelOf(::RealtimeResourcesViewModel)

    singleOf(::ChildDataProvider) { bind<VisibilityCallback>() }
}
