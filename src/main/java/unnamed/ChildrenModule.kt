package unnamed

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import org.nordatra.parent.impl.ChildrenModuleCreate

/**
 * Definitions for the children list and its API, one of the modules App starts. Their holders join here as they come
 * into the build: org/nordatra/parent/impl/ChildrenModuleCreate.kt (module(moduleDeclaration = ChildrenModuleCreate):
 * ChildrenApi, ChildrenStorage, ChildrenRepository, ChildrenMapper, Gson, ChildrenInteractor, WatchWithLicenseChecker,
 * ChildrenUtils) and unnamed/ChildRepositoryDefinition.kt (ChildRepository, also as ItemTree). The launcher's
 * ConnectChildInteractor is FirstChildConnectionState, over the children list (no holder defines it in the first commit);
 * the selected child's ChildRepository2 over ChildrenUtils.
 */
object ChildrenModule {
    fun createModule(): Module = module(moduleDeclaration = ChildrenModuleCreate).apply {
        single { ChildRepositoryDefinition(this, it) } bind ItemTree::class
        single<ConnectChildInteractor> { FirstChildConnectionState(get(), get()) }
        single<ChildRepository2> { ChildRepository2Impl(get()) }
    }
}
