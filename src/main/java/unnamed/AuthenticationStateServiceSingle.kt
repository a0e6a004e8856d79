/*
 * Koin definition lambda that creates AuthenticationStateServiceImpl with its authentication state
 * repository resolved from the scope, handing the instance back typed only as Any.
 */
package unnamed

import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

class AuthenticationStateServiceSingle : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
      scope: Scope,
      parametersHolder: ParametersHolder,
    ): Any {
        return AuthenticationStateServiceImpl(
          authenticationStateRepository = scope.get()
        )
    }
}
