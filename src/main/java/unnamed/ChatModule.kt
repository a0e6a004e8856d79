package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for chat, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/ChatLauncherDefinition.kt, NewMessageObserverDefinition.kt.
 */
object ChatModule {
    fun createModule(): Module = module { }
}
