package unnamed

import org.koin.core.module.Module

internal object ToggleModuleSetup : (Module) -> Unit {
    override fun invoke(module: Module) {
        // A new presenter comes from each request.
        module.factory {
            GeoWarningPresenter(get(), get(), get(), get())
        }
        // Each store is created once per presenter scope and shared within it.
        module.scope<GeoWarningPresenter> {
            scoped {
                ChildFirstSessionStore(get())
            }
            scoped {
                SetupStateStore(get())
            }
        }
    }
}
