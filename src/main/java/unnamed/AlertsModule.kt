package unnamed

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.separation.sos.SosAnalytics
import org.nordatra.app.separation.sos.data.SosRepository
import org.nordatra.app.separation.sos.presentation.SosNotificationSoundManager
import org.nordatra.app.separation.sos.presentation.SosPushProcessor
import org.nordatra.app.separation.sos.presentation.SosPushProcessorImpl
import org.nordatra.app.separation.sos.presentation.SosRouter
import org.nordatra.app.separation.sos.presentation.SosStarter
import org.nordatra.app.separation.sos.presentation.main.SosPresenter
import org.nordatra.base.navigation.LauncherIntentProvider
import org.nordatra.base.utils.ForegroundSessionProvider
import org.nordatra.pushes.PushDistributor
import org.nordatra.pushes.PushDistributorImpl
import org.nordatra.warnings.parent.di.WarningsParentDi

/**
 * Definitions for warnings about a child, one of the modules App starts. Their holders join here as they come
 * into the build. In the build: warnings/parent/di/WarningsParentDi.kt; a child's SOS (app/separation/sos, which has
 * no holder of its own): its push processor, started with the app, the router that opens the SOS screens, the alert
 * sound and the screens' presenters; the push distributor the processor is added to, the app's foreground state and
 * koin/module/StubsModule.kt's launcher intent, which the SOS router reads.
 */
object AlertsModule {
    fun createModule(): Module = module {
        includes(WarningsParentDi.create())

        single<PushDistributor> { PushDistributorImpl(pushes = get(), scope = CoroutineScope(Dispatchers.Main)) }
        single<ForegroundSessionProvider> { LifecycleStateTracker() }
        single<LauncherIntentProvider> {
            val context = androidContext()
            object : LauncherIntentProvider {
                override fun getIntent() = Intent(context, LauncherActivity::class.java)
            }
        }

        single { SosAnalytics(get()) }
        single { SosNotificationSoundManager(androidContext()) }
        single { SosRepository(get(), get()) }
        single { SosRouter(get(), androidContext(), get(), get(), get()) } bind SosStarter::class
        single<SosPushProcessor>(createdAtStart = true) {
            SosPushProcessorImpl(get(), get(), get(), get(), get(), get(), get(), androidContext(), get()).apply { start() }
        }
        viewModel { params -> SosPresenter(get(), params.get(), get(), get(), get(), get(), get(), get()) }
        viewModel { params -> SosCancelledPresenter(get(), params.get(), get(), get(), get()) }
    }
}
