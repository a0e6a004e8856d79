/*
 * Resolves the map analytics provider from Koin for the given component. It uses the component's
 * own scope when it is a KoinScopeComponent and otherwise the root scope.
 */
package unnamed

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
private class MapMainAnalyticsProviderResolver(
    private val koinComponent: KoinComponent,
    private val valueProvider: Qualifier?,
    private val function: ParametersDefinition?,
) : () -> Any? {
    /**
     * The qualifier and parameters are forwarded unchanged to the scope lookup, which is keyed by
     * the provider's class.
     */
    override fun invoke(): Any? {
        val scope = koinComponent.let {
            if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope
        }
        return scope.get(
            MapMainAnalyticsProvider::class,
            valueProvider,
            function
        )
    }
}
