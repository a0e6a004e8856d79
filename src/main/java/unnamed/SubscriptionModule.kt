package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for subscription management, one of the modules App starts. Their holders join here as they come
 * into the build: subscriptionmanagement/di/SubscriptionManagementModule.kt.
 */
object SubscriptionModule {
    fun createModule(): Module = module { }
}
