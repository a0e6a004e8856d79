/*
 * Koin definition that resolves an EventFlowProvider and an EventSource from the scope and builds
 * a PriceGroupDebugRepository from them; the parameters are never read.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PriceGroupDebugRepositoryDefinition : Function2<Scope, ParametersHolder, PriceGroupDebugRepository> {

    override fun invoke(
        bFactory: Scope,
        parameters: ParametersHolder
    ): PriceGroupDebugRepository {
        val eventHub: EventFlowProvider = bFactory.get()
        val eventEventSource: EventSource = bFactory.get()
        return PriceGroupDebugRepository(
            eventHub,
            eventEventSource
        )
    }
}
