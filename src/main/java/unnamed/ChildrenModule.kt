package unnamed

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import org.nordatra.parent.impl.ChildrenModuleCreate

/**
 * Definitions for the children list and its API, one of the modules App starts. Their holders join here as they come
 * into the build: org/nordatra/parent/impl/ChildrenModuleCreate.kt (module(moduleDeclaration = ChildrenModuleCreate):
 * ChildrenApi, ChildrenStorage, ChildrenRepository, ChildrenMapper, Gson, ChildrenInteractor, WatchWithLicenseChecker,
 * ChildrenUtils) and unnamed/ChildRepositoryDefinition.kt (ChildRepository, also as ItemTree); the selected child's
 * ChildRepository2 over ChildrenUtils. The launcher's ConnectChildInteractor is FirstChildConnectionState, over the
 * children list (no holder defines it in the first commit).
 */
object ChildrenModule {
    fun createModule(): Module = module(moduleDeclaration = ChildrenModuleCreate).apply {
        single { ChildRepositoryDefinition(this, it) } bind ItemTree::class
        single<ChildRepository2> { ChildRepository2Impl(get()) }
        single<ConnectChildInteractor> { FirstChildConnectionState(get(), get()) }
    }
}
