/*
 * Builds a Koin module that creates a BadgeViewModel per request, taking the Badge from parameters
 * and resolving the other two dependencies.
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object ViewModelModule4 {
    fun createModule(): Module {
        return module {
            viewModel { (badge: Badge) ->
                BadgeViewModel(
                    dependency = get(),
                    childTaskRepository = get(),
                    badge = badge,
                )
            }
        }
    }
}
