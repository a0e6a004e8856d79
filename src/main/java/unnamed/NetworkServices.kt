package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.newarch.service.stickers.stickersModule

/**
 * Definitions for server APIs of the app's services, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/service/{crossauth/Modules, stickers/Modules (in), history/Modules, events/EventsModules, code/CodeModuleDefinitions, auth/AuthDataInjectionModule, todo/TodoDataInjectionModule, watch/WatchDataInjectionModule}.kt, DataDomainBaseModule.kt.
 */
object NetworkServices {
    fun createModule(): Module = module { includes(stickersModule) }
}
