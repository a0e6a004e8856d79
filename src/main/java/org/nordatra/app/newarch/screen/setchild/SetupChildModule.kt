/*
 * Builds the Koin module for the child-setup wait-permissions screens. It holds two app-wide
 * singletons, four presenter factories that each take the child id as their first parameter, and
 * two scopes. The presenters get shared preferences and the analytics facade from the singletons.
 * Objects declared inside a scope are resolved only from a scope created for the matching type.
 */
package org.nordatra.app.newarch.screen.setchild

import android.content.Context
import org.nordatra.app.newarch.domain.interactor.ChildPermissionsInteractor
import org.nordatra.app.newarch.screen.setchild.waitpermissions.WaitPermissionsAnalyticsFacade
import org.nordatra.app.newarch.screen.setchild.waitpermissions.base.WaitPermissionsBasePresenter
import org.nordatra.app.newarch.screen.setchild.waitpermissions.details.WaitPermissionsDetailsPresenter
import org.nordatra.app.newarch.screen.setchild.waitpermissions.hello.WaitPermissionsHelloPresenter
import org.nordatra.app.newarch.screen.setchild.waitpermissions.success.WaitPermissionSuccessPresenter
import org.nordatra.app.newarch.screen.setchild.waitpermissions.wait.WaitPermissionsPresenter
import org.nordatra.auth.UserManager
import org.koin.dsl.module

object SetupChildModule {

    fun create() = module {
        // Only one ChildSetupPreferences exists for the whole Koin context, so every presenter
        // resolved outside a scope shares it.
        single { ChildSetupPreferences(get<Context>()) }
        single { WaitPermissionsAnalyticsFacade(get<UserManager>(), get()) }

        // Callers must pass the child id as parameter 0; a new presenter is built on every
        // request.
        factory { params ->
            WaitPermissionsPresenter(
                childId = params.get(0),
                childSetupPreferences = get(),
                childrenInteractor = get(),
                dependency = get(),
                analyticsFacade = get()
            )
        }

        factory { params ->
            WaitPermissionsHelloPresenter(
                childId = params.get(0),
                childSetupPreferences = get(),
                childrenInteractor = get(),
                dependency = get(),
                analyticsFacade = get()
            )
        }

        factory { params ->
            WaitPermissionsDetailsPresenter(
                childId = params.get(0),
                childSetupPreferences = get(),
                childrenInteractor = get(),
                dependency = get(),
                analyticsFacade = get(),
                supportStarter = get(),
                configProvider = get()
            )
        }

        factory {params ->
            WaitPermissionSuccessPresenter(
                childId = params.get(0),
                dependency = get(),
                analyticsFacade = get(),
                childrenInteractor = get()
            )
        }

        scope<WaitPermissionsBasePresenter<*>> {
            // Created once per scope instance rather than globally, so each scope gets its own
            // interactor.
            scoped {
                ChildPermissionsInteractor(
                    childrenInteractor = get()
                )
            }
        }

        scope<WaitPermissionSuccessPresenter> {
            scoped { FirstSessionChildSetupPreferences(get<Context>()) }
            // Within this scope this scoped ChildSetupPreferences is found before the root single,
            // so the scope uses its own instance.
            scoped { ChildSetupPreferences(get<Context>()) }
        }
    }
}
