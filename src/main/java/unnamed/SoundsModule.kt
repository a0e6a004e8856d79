package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for sound around, one of the modules App starts. Their holders join here as they come
 * into the build: sound_around/parent/LiveModule.kt, LiveModuleInit.kt and its Definition and Factory files, unnamed/SoundModuleProvider.kt.
 */
object SoundsModule {
    fun createModule(): Module = module { }
}
