package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.newarch.data.repository.CaptureImageRepository

/**
 * Definitions for runtime permissions and photo capture, one of the modules App starts. Their holders join here as they come
 * into the build: the Permission- and CaptureImage- definitions repeated in activityes/parent/ParentModule, screen/cropavatar/CropAvatarModule, screen/firstsession/FirstSessionModule (to move here once).
 */
object PermissionsModule {
    fun createModule(): Module = module {
        // The camera's picture file and the cropped photo's cache (the child editor's capture scope takes it).
        factory { CaptureImageRepository(get()) }
        factory { PermissionHelper(get()) }
    }
}
