package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each read of appModule builds a new Module instance.
 */
object AppDependenciesModule {
    val appModule: Module
        get() = module {
            viewModel<PhotoPickerPresenter> {
                PhotoPickerPresenter(
                    get(),
                    get(),
                )
            }

            // Scoped instances live only as long as one PhotoPickerPresenter scope; each scope
            // gets its own ImageRepository and CaptureImageController.
            scope<PhotoPickerPresenter> {
                scoped<ImageRepository> {
                    ImageRepository(
                        get(),
                    )
                }

                scoped<CaptureImageController> {
                    CaptureImageController(
                        get(),
                    )
                }
            }
        }
}
