/*
 * Registers a Koin module with one shared AnalyticsOnboardingFacade, whose three dependencies must
 * come from other modules.
 */
package org.nordatra.app.features.pingoOnboarding

import org.koin.dsl.module

object PingoOnboardingModule {

    fun create() = module {
        single {
            AnalyticsOnboardingFacade(
                sharedPreferences = this.get(),
                analyticsTracker = this.get(),
                marketingAnalytics = this.get(),
            )
        }
    }
}
