/*
 * Koin definition lambda that builds ProtectionLevelDataProvider from six scope-resolved
 * collaborators covering child, parent, premium, pending purchase and paid feature data, returning
 * it as Any.
 */
package unnamed

import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

class ProtectionLevelDataProviderSingle : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, holder: ParametersHolder): Any =
      ProtectionLevelDataProvider(
        childRepository = scope.get(),
        childInteractor = scope.get(),
        parentRepository = scope.get(),
        premiumInteractor = scope.get(),
        pendingPurchaseInteractor = scope.get(),
        paidFeaturesInteractor = scope.get()
      )
}
