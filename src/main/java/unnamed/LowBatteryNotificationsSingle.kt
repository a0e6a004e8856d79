/*
 * Koin definition lambda that builds LowBatteryNotificationsInteractorImpl from the scope-resolved
 * children utilities and push API, exposing it only as a Syncer.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LowBatteryNotificationsSingle : Function2<Scope, ParametersHolder, Syncer>
{
    override fun invoke(scope: Scope, holder: ParametersHolder): Syncer =
        LowBatteryNotificationsInteractorImpl(
            childrenUtils = scope.get(),
            lowBatteryPushNotificationsApi = scope.get(),
        )
}
