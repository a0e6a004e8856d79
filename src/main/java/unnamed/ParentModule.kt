package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.activityes.childrenList.childrenListModule

/**
 * Definitions for the parent map screen, one of the modules App starts. Their holders join here as they come
 * into the build: activityes/parent/ParentModule.kt (parentModule), activityes/childrenList/ChildrenListModule.kt
 * (childrenListModule, in).
 */
object ParentModule {
    fun createModule(): Module = module {
        includes(childrenListModule)
    }
}
