package unnamed

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Definitions for the connection camera, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/CaptureModuleKt.kt. Until its ConnectionNavigator (the connection
 * screens) is in the build, the ContainerPresenter the block screen's navigator needs only logs.
 */
object CameraModule {
    fun createModule(): Module = module {
        // The connection screens' error screen (unnamed/ViewModelModuleKt2.kt's router; App names no
        // holder of that file).
        single { ErrorScreenRouter(get()) } bind ErrorScreenNavigator::class
        single<ContainerPresenter> {
            object : ContainerPresenter {
                override fun showIn(activity: FragmentActivity, containerId: Int) {
                    Logger.info("connection screens are not in the build")
                }
            }
        }
    }
}
