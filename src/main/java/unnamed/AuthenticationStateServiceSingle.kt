package unnamed

import kotlin.jvm.functions.Function2

class AuthenticationStateServiceSingle : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
      scope: Scope,
      parametersHolder: ParametersHolder,
    ): Any {
        // Only the authentication state repository is resolved from the scope.
        return AuthenticationStateServiceImpl(
          authenticationStateRepository = scope.get()
        )
    }
}
