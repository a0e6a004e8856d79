package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for the Compose menu (MenuFragment), one of the modules App starts. Its badge provider,
 * starter, row factory and view model join here as their dependencies come into the build (README).
 */
object MainMenuModule {
    fun createModule(): Module = module {
        single { MenuAnalytics(get()) }
        // The menu's "manage subscription" row: unpaid families with a child, 60 days after install.
        single { SubscriptionManageVisibility(get(), get(), get(), get()) }
    }
}
