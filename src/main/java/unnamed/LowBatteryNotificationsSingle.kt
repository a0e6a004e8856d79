package unnamed

import kotlin.jvm.functions.Function2

internal object LowBatteryNotificationsSingle : Function2<Scope, ParametersHolder, Syncer>
{
    /**
     * The declared return type is Syncer, so the implementation is resolved only under that type.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Syncer =
        LowBatteryNotificationsInteractorImpl(
            repository = scope.get(),
            account = scope.get(),
        )
}
