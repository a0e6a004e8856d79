/*
 * Koin bindings for distance localization. The gateway is a singleton behind its interface and is
 * built with the graph's UserManager. The single LocalizationInteractor is handed that same
 * gateway instance.
 */
package org.nordatra.app.newarch.service.localization

import org.nordatra.routes.domain.interactor.DistanceLocalizationGateway
import org.nordatra.routes.domain.interactor.LocalizationInteractor
import org.koin.core.module.Module
import org.koin.dsl.module

object LocalizationModule {

    fun createModule(): Module {
        return module {

            single<DistanceLocalizationGateway> {
                DistanceLocalizationGatewayImpl(
                    userManager = get()
                )
            }

            // The screens' view of the distance unit, over the gateway above.
            single { LocalizationInteractor(gateway = get()) }
        }
    }
}
