/*
 * Koin module that builds GoalViewModel from three injected dependencies plus a Badge passed as a
 * parameter.
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object ViewModelModule3 {

	fun createModule(): Module {
		return module {
			viewModel { (badge: Badge) ->
				GoalViewModel(get(), get(), get(), badge)
			}
		}
	}
}
