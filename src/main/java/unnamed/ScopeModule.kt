/*
 * Builds a Koin module whose three status-card objects are created once per Child scope and shared
 * within it; two receive the scope id first.
 */
package unnamed

import org.nordatra.family.parent.Child
import org.koin.dsl.binds
import org.koin.dsl.module

object ScopeModule {
	fun createModule() = module {
		scope<Child> {
			scoped { StatusCardAnalytics(get()) }

			scoped {
				StatusCardViewStateCreator(
					id,
					get(),
					get(),
					get(),
					get(),
					get(),
					get(),
					get(),
					get(),
					get(),
					get(),
					get(),
					get(),
				)
			}

			// The interactor is also resolvable as SuspendableProvider and StatusCardInteractor.
			scoped {
				StatusCardInteractorImpl(
					id,
					get(),
					get(),
					get(),
					get(),
					get(),
					get(),
					get(),
					get(),
					get(),
					get(),
				)
			} binds arrayOf(
				SuspendableProvider::class,
				StatusCardInteractor::class,
			)

		}
	}
}
