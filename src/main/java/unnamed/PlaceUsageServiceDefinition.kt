package unnamed

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Resolves all four constructor arguments from the scope by type; parameters ignored.
 */
class PlaceUsageServiceDefinition : Function2<Scope, ParametersHolder, PlaceUsageRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): PlaceUsageRepository =
        PlaceUsageRepository(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
