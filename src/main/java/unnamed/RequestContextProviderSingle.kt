/*
 * Koin definition lambda that builds RequestContextProvider, resolving all twelve of its
 * constructor arguments from the scope and returning the instance as Any.
 */
package unnamed

import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

class RequestContextProviderSingle  : Function2<Scope, ParametersHolder, Any>
{
    override fun invoke(scope: Scope, holder: ParametersHolder): Any =
      RequestContextProvider(
        childId = scope.get(),
        initialExtras = scope.get(),
        childRepository = scope.get(),
        childInteractor = scope.get(),
        device = scope.get(),
        parentInteractor = scope.get(),
        premiumInteractor = scope.get(),
        accountInteractor = scope.get(),
        gdprInteractor = scope.get(),
        totpInteractor = scope.get(),
        trialMessageInteractor = scope.get(),
        flagsProvider = scope.get()
      )
}
