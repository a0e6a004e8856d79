package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.subscriptionmanagement.SubscriptionManagementAnalyticsFacade
import org.nordatra.subscriptionmanagement.SubscriptionManagementMenuUtils
import org.nordatra.subscriptionmanagement.SubscriptionManagerStarter

/**
 * Definitions for subscription management, one of the modules App starts. Their holders join here as they come
 * into the build: subscriptionmanagement/di/SubscriptionManagementModule.kt (its facade and menu utils are here
 * already; its presenters are not built), and the management starter that the menus open.
 */
object SubscriptionModule {
    fun createModule(): Module = module {
        single { SubscriptionManagementAnalyticsFacade(get()) }
        single { SubscriptionManagementMenuUtils(get(), get()) }
        factory { SubscriptionManagerStarter(get(), get()) }
    }
}
