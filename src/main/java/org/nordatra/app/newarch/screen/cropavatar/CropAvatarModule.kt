/*
 * Registers the crop-avatar presenter with Koin as a factory, so each request builds a new
 * instance, and declares its collaborators in a per-presenter scope.
 */
package org.nordatra.app.newarch.screen.cropavatar

import org.nordatra.app.newarch.data.provider.PermissionProvider
import org.nordatra.app.newarch.data.repository.CaptureImageRepository
import org.nordatra.app.newarch.domain.interactor.CaptureImageInteractor
import org.nordatra.app.newarch.domain.interactor.PermissionInteractor
import org.koin.core.module.Module
import org.koin.dsl.module

object CropAvatarModule {

    fun create(): Module {
        return module {

            factory { CropAvatarPresenter(get()) }

            // Keyed by the CropAvatarPresenter type, matching the TypeQualifier the presenter
            // passes to createScope, so these instances live only while that scope is open.
            scope<CropAvatarPresenter> {
                scoped { PermissionProvider(get()) }
                scoped { CaptureImageRepository(get()) }
                scoped { PermissionInteractor(get()) }
                scoped { CaptureImageInteractor(get()) }
            }
        }
    }
}
