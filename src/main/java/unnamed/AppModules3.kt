/*
 * Builds a dependency module with ActivationViewModel and one shared ActivationService, whose
 * arguments are resolved by get().
 */
package unnamed

object AppModules3 {
    fun createModule(): Module {
        return module {
            viewModel {
                ActivationViewModel(get())
            }
            single {
                ActivationService(
                    get(),
                    get(),
                )
            }
        }
    }
}
