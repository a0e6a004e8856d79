/*
 * Koin factory building a PlaceUsageRepository from four scope-resolved dependencies, with each
 * type inferred from the constructor. The parameters holder is ignored.
 */
package unnamed

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

class PlaceUsageServiceDefinition : Function2<Scope, ParametersHolder, PlaceUsageRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlaceUsageRepository =
        PlaceUsageRepository(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
}
