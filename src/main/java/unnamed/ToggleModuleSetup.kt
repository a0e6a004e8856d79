package unnamed

import org.koin.core.module.Module
import org.nordatra.app.newarch.screen.waitfirstlocation.WaitFirstLocationPresenter

internal object ToggleModuleSetup : (Module) -> Unit {
    override fun invoke(module: Module) {
        // The presenter (the first location's wait, built as WaitFirstLocationPresenter) is defined by
        // WaitFirstLocationModule.
        // Each store is created once per presenter scope and shared within it.
        module.scope<WaitFirstLocationPresenter> {
            scoped {
                ChildFirstSessionStore(get())
            }
            scoped {
                SetupStateStore(get())
            }
        }
    }
}
