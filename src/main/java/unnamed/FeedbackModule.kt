package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for feedback, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/AppModuleKt3.kt (WithFeedbackViewModel, FeedbackPaywallHelper).
 */
object FeedbackModule {
    fun createModule(): Module = module { }
}
