/*
 * Koin definition that resolves an UpgradeToPremiumInteractor from the scope and builds an
 * UpgradeHandlerImpl around it, ignoring the definition parameters.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UpgradeHandlerDefinition : Function2<Scope, ParametersHolder, UpgradeHandlerImpl> {

    override fun invoke(
        bFactory: Scope,
        parameters: ParametersHolder
    ): UpgradeHandlerImpl {
        val upgradeToPremiumInteractor: UpgradeToPremiumInteractor = bFactory.get()
        return UpgradeHandlerImpl(
            upgradeToPremiumInteractor
        )
    }
}
