package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.newarch.screen.cropavatar.CropAvatarModule

/**
 * Definitions for images, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/HiddenPhotoModule.kt, screen/cropavatar/CropAvatarModule.kt.
 */
object ImagesModule {
    fun createModule(): Module = module {
        // HiddenPhotoModule's repository, without its database and API (not in the build).
        single<HiddenPhotoRepository> { HiddenPhotoNewPhotosRepository(get()) }
        includes(CropAvatarModule.create())
        // The avatar crop's view maker (first/.../crop/CropAvatarFragment, through its CropViewModelLoader).
        factory { CropViewModel() }
    }
}
