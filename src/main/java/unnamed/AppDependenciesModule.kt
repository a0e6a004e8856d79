package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.newarch.screen.cropavatar.CropAvatarPresenter

/**
 * Each read of appModule builds a new Module instance.
 */
object AppDependenciesModule {
    val appModule: Module
        get() = module {
            // The crop screen's presenter (built as CropAvatarPresenter) and its image repository
            // (CaptureImageRepository) are defined by CropAvatarModule.

            // Scoped instances live only as long as one presenter scope; each scope gets its own
            // CaptureImageController.
            scope<CropAvatarPresenter> {
                scoped<CaptureImageController> {
                    CaptureImageController(
                        get(),
                    )
                }
            }
        }
}
