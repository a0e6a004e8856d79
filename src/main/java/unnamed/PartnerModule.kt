package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for partners, one of the modules App starts. Their holders join here as they come
 * into the build: partners/PartnersModule.kt.
 */
object PartnerModule {
    fun createModule(): Module = module { }
}
