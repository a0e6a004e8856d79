package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.network.Serializer
import org.nordatra.urls.domain.UrlsProvider
import org.nordatra.app.newarch.screen.cropavatar.CropAvatarModule

/**
 * Definitions for images, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/HiddenPhotoModule.kt, screen/cropavatar/CropAvatarModule.kt.
 */
object ImagesModule {
    fun createModule(): Module = module {
        // HiddenPhotoModule's repository and API, without its database (not in the build).
        single<HiddenPhotoRepository> { HiddenPhotoNewPhotosRepository(get(), get(), get()) }
        single { get<FmkApiAdapterFactory>().createAdapter(HiddenPhotosApi::class.java, { get<UrlsProvider>().getApiUrl() }, Serializer.Gson) }
        includes(CropAvatarModule.create())
        // The avatar crop's view maker (first/.../crop/CropAvatarFragment, through its CropViewModelLoader).
        factory { CropViewModel() }
    }
}
