/*
 * Builds a Koin module for TreeLogViewModel, whose three dependencies come from the container,
 * plus a scope tied to TreeLogViewModel that serves the interactor from the given LogTree.
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

internal object TreeLogModules {
    fun createModule(treeLog: LogTree): Module {
        return module {
            viewModel {
                TreeLogViewModel(
                    pagerInteractorFactory = get(),
                    logInteractor = get(),
                    treeImmutableApiKeysDataStore = get()
                )
            }
            // The interactor lives as long as the view model's scope
            scope<TreeLogViewModel> {
                // The property is read when the interactor is first requested in a scope, and that
                // instance is reused within it.
                scoped {
                    treeLog.requiredInteractor
                }
            }
        }
    }
}
