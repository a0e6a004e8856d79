package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for child data kept on the device, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/ChildRoomModule.kt (RelationRepository, ActivationRepository, ChildRoomInteractor, ChildDataRepository).
 */
object ChildModule {
    fun createModule(): Module = module { }
}
