package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for support, one of the modules App starts. It holds the launcher's COPPA starter,
 * which has no holder in the first commit (StatsDiModule's CoppaStarter is the COPPA web service):
 * LauncherActivity injects it; and the web screens' pool of web views, kept for the app's life.
 */
object SupportModule {
    fun createModule(): Module = module {
        single<CoppaStarter> { CoppaVerificationStarter(get(), get(), get()) }
        single { WebViewPool() }
        // The gate's check of the COPPA consent flow (FeatureFlagsImpl's holder is not in the build).
        single<PaywallFlag> { CoppaFlowExperiment(get()) }
        // The COPPA screens' definitions (StatsDiModule).
        includes(unnamed.createModule())
    }
}
