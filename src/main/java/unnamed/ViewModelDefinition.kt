/*
 * Koin factory for PresenterViewModel: destructuring takes the first parameter as the String id,
 * and the other two constructor arguments are resolved from the scope by type.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ViewModelDefinition : (Scope, ParametersHolder) -> PresenterViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): PresenterViewModel {
        val (id: String) = params
        return PresenterViewModel(
            id,
            scope.get(),
            scope.get()
        )
    }
}
