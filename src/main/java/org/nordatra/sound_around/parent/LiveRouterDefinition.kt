package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.presentation.navigation.LiveRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveRouterDefinition : Function2<Scope, ParametersHolder, LiveRouter> {
    override fun invoke(scope: Scope, params: ParametersHolder): LiveRouter {
        // Eight dependencies are resolved by parameter type; any missing one fails router creation,
        // and with it LiveStarter resolution.
        return LiveRouter(
            minutesBuyer = scope.get(),
            liveInteractor = scope.get(),
            usageChecker = scope.get(),
            appRater = scope.get(),
            sharer = scope.get(),
            stopSoundAroundByChildDeterminer = scope.get(),
            soundAroundOnboarding = scope.get(),
            minutesUnlimitedExperiment = scope.get()
        )
    }
}
