/*
 * Binds RequestCodePresenter as a Koin factory, resolving all six constructor arguments by type.
 */
package org.nordatra.app.newarch.screen.email.requestCode

import org.koin.core.module.Module
import org.koin.dsl.module

object RequestCodeModule {

    fun create(): Module = module {
        factory { RequestCodePresenter(get(), get(), get(), get(), get(), get()) }
    }
}
