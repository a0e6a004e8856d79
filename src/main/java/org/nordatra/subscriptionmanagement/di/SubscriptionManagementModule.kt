/*
 * Builds a Koin module that wires the subscription-management screens: six presenter factories and
 * three shared singletons. Presenters are created anew on every request, while the analytics
 * facade, menu utils and interactor exist once per Koin container and are shared by every
 * presenter that asks for them. Several presenters need runtime values, a screen name and for two
 * of them a pause period, which callers must supply through parametersOf. Any get() type not
 * defined here must come from another loaded module, or resolution fails when the presenter is
 * created.
 */
package org.nordatra.subscriptionmanagement.di

import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.subscriptionmanagement.SubscriptionManagementAnalyticsFacade
import org.nordatra.subscriptionmanagement.SubscriptionManagementMenuUtils
import org.nordatra.subscriptionmanagement.domain.SubscriptionManagementInteractor
import org.nordatra.subscriptionmanagement.presentation.cancellationConfirmation.SubscriptionCancellationConfirmationPresenter
import org.nordatra.subscriptionmanagement.presentation.cancelled.SubscriptionCancelledPresenter
import org.nordatra.subscriptionmanagement.presentation.main.SubscriptionManagementPresenter
import org.nordatra.subscriptionmanagement.presentation.pauseConfirmation.SubscriptionPauseConfirmationPresenter
import org.nordatra.subscriptionmanagement.presentation.pausePeriodSelection.SubscriptionPausePeriodSelectionPresenter
import org.nordatra.subscriptionmanagement.presentation.paused.SubscriptionPausedPresenter
import org.koin.core.module.Module
import org.koin.dsl.module

object SubscriptionManagementModule {

    @Suppress("LongMethod")
    fun create(): Module = module {
        factory {
            // Takes no runtime parameters, so it can be resolved without parametersOf.
            SubscriptionManagementPresenter(
                dependency = get(),
                menuUtils = get(),
                billingInteractor = get(),
                liveInteractor = get(),
                subscriptionsInteractor = get(),
                childProvider = get(),
                unlimitedLineSoundProvider = get(),
                storeInteractor = get(),
                subscriptionManagementAnalyticsFacade = get()
            )
        }

        // The caller's screenName reaches the presenter as subscriptionType; the cancelled,
        // pause-period-selection and paused factories map it the same way.
        factory { (screenName: String) ->
            SubscriptionCancellationConfirmationPresenter(
                dependency = get(),
                billingInteractor = get(),
                subscriptionsInteractor = get(),
                subscriptionManagementAnalyticsFacade = get(),
                subscriptionType = screenName
            )
        }

        factory { (screenName: String) ->
            SubscriptionCancelledPresenter(
                dependency = get(),
                subscriptionManagementAnalyticsFacade = get(),
                subscriptionType = screenName
            )
        }

        factory { (screenName: String) ->
            SubscriptionPausePeriodSelectionPresenter(
                dependency = get(),
                subscriptionsInteractor = get(),
                subscriptionManagementAnalyticsFacade = get(),
                subscriptionType = screenName
            )
        }

        // Parameters are destructured by position, so callers must pass the PausePeriod first and
        // the screen name second, as in parametersOf(period, name).
        factory { (period: BillingInteractor.PausePeriod, screenName: String) ->
            SubscriptionPauseConfirmationPresenter(
                period = period,
                screenName = screenName,
                billingInteractor = get(),
                analyticsFacade = get(),
                interactor = get(),
                parentDependency = get()
            )
        }

        factory { (period: BillingInteractor.PausePeriod, screenName: String) ->
            SubscriptionPausedPresenter(
                pausePeriod = period,
                subscriptionsInteractor = get(),
                subscriptionManagementAnalyticsFacade = get(),
                subscriptionType = screenName,
                dependency = get()
            )
        }

        // Declared single, so every presenter and the menu utils below receive the same facade
        // instance.
        single {
            SubscriptionManagementAnalyticsFacade(
                tracker = get()
            )
        }

        single {
            SubscriptionManagementMenuUtils(
                sharedPreferences = get(),
                subscriptionManagementAnalyticsFacade = get()
            )
        }

        single {
            // Built with no arguments and shared like the facade.
            SubscriptionManagementInteractor()
        }
    }
}
