package unnamed

import com.example.ad_id.AdIdModule
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for the advertising id, one of the modules App starts. Their holders join here as they come
 * into the build. In the build: com/example/ad_id/AdIdModule.kt. Copied from unnamed/AppModules2.kt: GoogleAdIdProvider.
 */
object AdsModule {
    fun createModule(): Module = module {
        includes(AdIdModule.create())
        single<AdIdProvider> { GoogleAdIdProvider(get()) }
    }
}
