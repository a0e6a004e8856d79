/*
 * Koin definition lambda that builds the FaqNavigator from eight collaborators resolved from the
 * scope, covering links, friends, devices, account, premium, pending purchases, child and parent
 * data.
 */
package unnamed

import kotlin.jvm.functions.Function2
import org.nordatra.app.faq.FaqNavigator
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

class FaqSingle : Function2<Scope, ParametersHolder, Any> {
    /**
     * Each scope.get() resolves by the constructor parameter's type, so every one of these types
     * must be registered or creation fails.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any =
      FaqNavigator(
        oneLinkRepository = scope.get(),
        friendsInteractor = scope.get(),
        connectedDeviceInteractor = scope.get(),
        accountInteractor = scope.get(),
        premiumInteractor = scope.get(),
        pendingPurchaseInteractor = scope.get(),
        childRepository = scope.get(),
        parentInteractor = scope.get(),
      )
}
