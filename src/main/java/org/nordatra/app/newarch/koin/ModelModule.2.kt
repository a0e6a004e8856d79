package org.nordatra.app.newarch.koin

import org.koin.core.module.Module
import org.koin.dsl.module

object ModelModule {
    /**
     * single keeps one instance per Koin container, factory builds a new one on every get. Lookups
     * run at resolve time, so declaration order does not matter.
     */
    private val modelModuleDefinition: Module.() -> Unit = {
        single { MainThreadHandlerProviderDefinition(this, it) }
        single { RequestLoggerDefinition(this, it) }
        single { FailedRequestInterceptorDefinition(this, it) }
        single { UpdateTokenInterceptorDefinition(this, it) }
        factory { ChildrenAppAdapterDefinition(this, it) }
        single { RestAPIDefinition(this, it) }
        factory { AuthManagerDefinition(this, it) }
        single { RoomDbDefinition(this, it) }
        single { RepositoryDefinition(this, it) }
        single { StickersManagerDefinition(this, it) }
        single { ToastManagerDefinition(this, it) }
        factory { EmailConfirmationModelDefinition(this, it) }
        single { UserManagerDefinition(this, it) }
        single { UserTokenUpdaterDefinition(this, it) }
        single { NavigatorHolderDefinition(this, it) }
    }

    /**
     * With createdAtStart = false, singles are built on first request, not when the module loads.
     */
    val modelModule = module(createdAtStart = false, moduleDeclaration = modelModuleDefinition)
}
