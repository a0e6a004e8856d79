
package unnamed

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.Screen
import org.nordatra.subscriptionmanagement.SubscriptionManagerStarter
import org.nordatra.subscriptionmanagement.di.SubscriptionManagementModule
import org.nordatra.subscriptionmanagement.presentation.cancellationConfirmation.SubscriptionCancellationConfirmationFragment
import org.nordatra.subscriptionmanagement.presentation.cancelled.SubscriptionCancelledFragment
import org.nordatra.subscriptionmanagement.presentation.main.SubscriptionManagementFragment
import org.nordatra.subscriptionmanagement.presentation.pauseConfirmation.SubscriptionPauseConfirmationFragment
import org.nordatra.subscriptionmanagement.presentation.pausePeriodSelection.SubscriptionPausePeriodSelectionFragment

/**
 * Definitions for subscription management, one of the modules App starts. Their holders join here as they come
 * into the build: subscriptionmanagement/di/SubscriptionManagementModule.kt (its facade, menu utils, interactor and
 * presenters), the management starter that the menus open, the management screen it opens (58), and the screens
 * the management presenters open by number (59 the cancellation's confirmation, 60 the cancelled screen, 61 the
 * pause period's choice, 62 the pause's confirmation).
 */
object SubscriptionModule {
    fun createModule(): Module = module {
        includes(SubscriptionManagementModule.create())
        factory { SubscriptionManagerStarter(get(), get()) }

        single(named("screen:58")) { Screen(58) { SubscriptionManagementFragment() } }
        single(named("screen:59")) {
            Screen(59) { SubscriptionCancellationConfirmationFragment.newInstance((it as? Arguments)?.subscription) }
        }
        single(named("screen:60")) {
            Screen(60) { SubscriptionCancelledFragment.newInstance((it as? Arguments)?.subscription) }
        }
        single(named("screen:61")) {
            Screen(61) { SubscriptionPausePeriodSelectionFragment.newInstance((it as? Arguments)?.subscription) }
        }
        single(named("screen:62")) {
            Screen(62) {
                val arguments = it as SubscriptionPauseConfirmationFragment.PauseConfirmationArguments
                SubscriptionPauseConfirmationFragment.newInstance(arguments.period, arguments.subscription)
            }
        }
    }
}
