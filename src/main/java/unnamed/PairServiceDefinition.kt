/*
 * Koin factory building a ChildTimelineUseCase from two scope-resolved dependencies, with each
 * type inferred from the constructor. The parameters are unused.
 */
package unnamed

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

class PairServiceDefinition : Function2<Scope, ParametersHolder, ChildTimelineUseCase> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ChildTimelineUseCase =
        ChildTimelineUseCase(
            p1.get(),
            p1.get()
        )

}
