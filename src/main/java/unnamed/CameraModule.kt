package unnamed

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Definitions for the connection camera, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/CaptureModuleKt.kt's ConnectionNavigator (the connection screens, which device selection
 * shows in its container) is the ContainerPresenter, and its root and QR screens' view models are built; its code
 * sheet's view model is not.
 */
object CameraModule {
    fun createModule(): Module = module {
        // The connection screens' error screen (unnamed/ViewModelModuleKt2.kt's router; App names no
        // holder of that file).
        single { ErrorScreenRouter(get()) } bind ErrorScreenNavigator::class
        single { ConnectionNavigator(get(), get(), get()) } bind ContainerPresenter::class
        // CaptureModuleKt's QR screen: its analytics and view model (the code it shows is its parameter).
        factory { AnalyticsFacade(get()) }
        factory { ClipboardRepository(androidContext()) }
        viewModel { ConnectionQrViewModel(it.get(), get(), get(), get(), get(), get(), get(), get()) }
        // CaptureModuleKt's root screen (ConnectionRootFragment): its view model and the QR experiment it asks.
        single { NewFlowConnectionChecker(get()) }
        viewModel { ConnectionRootViewModel(androidContext(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        // The navigator's share dialog (unnamed/ShareHelper.kt; no holder of the first commit names it).
        single<ShareDialogLauncher> { ShareHelper(androidContext()) }
    }
}
