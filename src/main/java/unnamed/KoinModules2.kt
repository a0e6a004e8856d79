package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object KoinModules2 {

    fun createAppModule(): Module = module {
        single { RepositoryChildSettings(get(), get()) }

        single { PrefsTaskState(get(), get()) }

        single<ChildTaskRepository> { ChildTaskRepositoryImpl(get()) }

		// childFilter is supplied as a parameter; the other ten arguments are resolved by type
		// from the graph.
		viewModel { (childFilter: ChildFilter) ->
			TodoTasksPresenter(
				get(),
				get(),
				get(),
				get(),
				childFilter,
				get(),
				get(),
                get(),
                get(),
                get(),
                get(),
			)
		}
    }
}
