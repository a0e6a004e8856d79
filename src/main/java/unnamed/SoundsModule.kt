package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.sound_around.parent.SoundEnabledInteractorDefinition
import org.nordatra.sound_around.parent.api.SoundEnabledInteractor

/**
 * Definitions for sound around, one of the modules App starts. Their holders join here as they come
 * into the build: sound_around/parent/LiveModule.kt, LiveModuleInit.kt and its Definition and Factory files, unnamed/SoundModuleProvider.kt.
 * In the build so far: LiveModuleInit's SoundEnabledInteractor (SoundEnabledInteractorDefinition; not the China market, as
 * App's market flags read).
 */
object SoundsModule {
    fun createModule(): Module = module {
        single<SoundEnabledInteractor>(definition = SoundEnabledInteractorDefinition(isChinaMarket = false))
    }
}
