/*
 * Koin factory for SoundOnboardingContainerViewModel, the largest constructor in these
 * definitions, with fifteen dependencies all pulled from the calling scope.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import androidx.lifecycle.y
import org.nordatra.soundaround.parent.presentation.onboarding.SoundOnboardingContainerViewModel
import org.nordatra.soundaround.parent.presentation.onboarding.SoundOnboardingSlidesProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class OnboardingViewModelDefinition : Function2<Scope, ParametersHolder, znd> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): znd {
        // Arguments are matched by position, so any change to the constructor's parameter order
        // must be mirrored here, and a failed get for any one type aborts creation.
        return SoundOnboardingContainerViewModel(scope.get<y>(), scope.get<SoundOnboardingSlidesProvider>(), scope.get<OnboardingRouter>(), scope.get<LiveRouter>(), scope.get<AnalyticsTracker>(), scope.get<SoundAvailabilityInteractor>(), scope.get<LiveSessionProvider>(), scope.get<MinutesUnlimitedExperiment>(), scope.get<OnboardingState2>(), scope.get<Api>(), scope.get<BillingInteractor>(), scope.get<RecordingController>(), scope.get<OnboardingStateStore>(), scope.get<LiveAnalytics>(), scope.get<PaywallInteractor>(), )
    }
}
