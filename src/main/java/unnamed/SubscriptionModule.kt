package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.Screen
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.subscriptionmanagement.SubscriptionManagementAnalyticsFacade
import org.nordatra.subscriptionmanagement.SubscriptionManagementMenuUtils
import org.nordatra.subscriptionmanagement.SubscriptionManagerStarter
import org.nordatra.subscriptionmanagement.domain.SubscriptionManagementInteractor
import org.nordatra.subscriptionmanagement.presentation.cancellationConfirmation.SubscriptionCancellationConfirmationFragment
import org.nordatra.subscriptionmanagement.presentation.cancellationConfirmation.SubscriptionCancellationConfirmationPresenter
import org.nordatra.subscriptionmanagement.presentation.cancelled.SubscriptionCancelledFragment
import org.nordatra.subscriptionmanagement.presentation.cancelled.SubscriptionCancelledPresenter
import org.nordatra.subscriptionmanagement.presentation.main.SubscriptionManagementPresenter
import org.nordatra.subscriptionmanagement.presentation.paused.SubscriptionPausedPresenter

/**
 * Definitions for subscription management, one of the modules App starts. Their holders join here as they come
 * into the build: subscriptionmanagement/di/SubscriptionManagementModule.kt (its facade, menu utils, interactor and
 * the management, cancellation, cancelled and paused presenters are here, with the constructors the presenters have;
 * the pause-period and pause-confirmation presenters are not built), the management starter that the menus
 * open, and the screens the management presenters open by number (59 the cancellation's confirmation, 60 the
 * cancelled screen).
 */
object SubscriptionModule {
    fun createModule(): Module = module {
        single { SubscriptionManagementAnalyticsFacade(get()) }
        single { SubscriptionManagementMenuUtils(get(), get()) }
        single { SubscriptionManagementInteractor() }
        factory { SubscriptionManagerStarter(get(), get()) }

        viewModel { SubscriptionManagementPresenter(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        viewModel { (subscriptionType: String?) ->
            SubscriptionCancellationConfirmationPresenter(get(), get(), get(), get(), subscriptionType.orEmpty())
        }
        viewModel { (subscriptionType: String?) ->
            SubscriptionCancelledPresenter(get(), get(), subscriptionType.orEmpty())
        }
        viewModel { (period: BillingInteractor.PausePeriod, subscriptionType: String) ->
            SubscriptionPausedPresenter(period, get(), get(), subscriptionType, get())
        }

        single(named("screen:59")) {
            Screen(59) { SubscriptionCancellationConfirmationFragment.newInstance((it as? Arguments)?.subscription) }
        }
        single(named("screen:60")) {
            Screen(60) { SubscriptionCancelledFragment.newInstance((it as? Arguments)?.subscription) }
        }
    }
}
