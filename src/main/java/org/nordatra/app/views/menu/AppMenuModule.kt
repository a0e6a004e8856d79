/*
 * Registers the app menu presenter with Koin. A factory builds an AppMenuPresenter and resolves
 * each dependency from the container. A scope tied to the presenter supplies the currently
 * selected Child.
 */
package org.nordatra.app.views.menu

import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenUtils
import org.koin.core.module.Module
import org.koin.dsl.module

object AppMenuModule {
    fun create(): Module = module {
        // A factory rather than a single, so each request gets a new presenter.
        factory {
            AppMenuPresenter(
                basePresenterDependency = get(),
                resourceWrapper = get(),
                authManager = get(),
                childrenUtils = get(),
                preferences = get(),
                userManager = get(),
                billingInteractor = get(),
                whitelistExperiment = get(),
                whitelistInteractor = get(),
                whitelistStarter = get(),
                subscriptionManagerExperiment = get(),
                paywallStarter = get(),
            )
        }

        scope<AppMenuPresenter> {
            // Scoped, so within one presenter scope the child is read once from ChildrenUtils on
            // first lookup and reused after that.
            scoped<Child> {
                get<ChildrenUtils>().getSelectedChild()
            }
        }
    }
}
